// Stand-in for firebase-database (com.google.firebase:firebase-database, not served here): the value at a path when it was read.
package com.google.firebase.database;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public Object getValue() {
        return value == null ? null : DatabaseReference.GSON.fromJson(value, Object.class);
    }

    public <T> T getValue(Class<T> type) {
        return value == null ? null : DatabaseReference.GSON.fromJson(value, type);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) children.add(new DataSnapshot(e.getValue()));
        }
        return children;
    }
}
