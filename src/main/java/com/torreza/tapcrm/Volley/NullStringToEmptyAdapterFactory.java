/*
 * A Gson type adapter factory that handles only String: a JSON null read into a String comes back
 * as the localized n_a text rather than null or an empty string, while writing leaves a null as
 * JSON null.
 */
package com.torreza.tapcrm.Volley;

import android.content.Context;

import com.torreza.tapcrm.resource.Localizer;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {
    public Context context;

    public NullStringToEmptyAdapterFactory(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<T> rawType = (Class<T>) type.getRawType();
        // Returning null tells Gson this factory does not handle the type, so every non-String
        // type falls through to other adapters.
        if (rawType != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringAdapter(context);
    }


    public static class StringAdapter extends TypeAdapter<String> {
        public Context context;
        private Localizer mLocalizer;

        public StringAdapter(Context context) {
            this.context = context;
            mLocalizer = Localizer.getInstance(context);
        }

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            if (value == null) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                // The null token must be consumed before returning, or the reader would stay
                // positioned on it.
                reader.nextNull();
                return mLocalizer.getString("n_a");
            }
            // nextString also returns JSON numbers in their string form; a boolean or object here
            // throws IllegalStateException.
            return reader.nextString();
        }
    }
}
