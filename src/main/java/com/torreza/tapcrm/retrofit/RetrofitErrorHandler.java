package com.torreza.tapcrm.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.Volley.ModelError;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyRestCall;
import com.torreza.tapcrm.model.Params;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Gives the Retrofit calls the same error handling as the Volley calls: an expired session is
 * regenerated and the caller asked to repeat its call, any other failure arrives as a ModelError.
 * Callbacks run on the main thread.
 */
public class RetrofitErrorHandler {

    public interface MyCallback<T> {
        void onResponse(Response<T> response);

        void onFailure(ModelError error);

        void onSessionRegenerated();
    }

    public interface MyCall<T> {
        void enqueue(Context context, MyCallback<T> callback);
    }

    /**
     * Makes the service methods return MyCall: the body is read as text first, so an expired
     * session is seen whatever type the call declares, then converted.
     */
    static class CallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != MyCall.class)
                return null;
            Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            Converter<ResponseBody, Object> converter = retrofit.responseBodyConverter(responseType, annotations);
            return new CallAdapter<ResponseBody, MyCall<Object>>() {
                @Override
                public Type responseType() {
                    return ResponseBody.class;
                }

                @Override
                public MyCall<Object> adapt(Call<ResponseBody> call) {
                    return new MyCallAdapter<>(call, converter);
                }
            };
        }
    }

    static class MyCallAdapter<T> implements MyCall<T> {
        private final Call<ResponseBody> call;
        private final Converter<ResponseBody, T> converter;
        private final Handler handler = new Handler(Looper.getMainLooper());

        MyCallAdapter(Call<ResponseBody> call, Converter<ResponseBody, T> converter) {
            this.call = call;
            this.converter = converter;
        }

        @Override
        public void enqueue(Context context, MyCallback<T> callback) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String text = null;
                    try {
                        ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                        text = body == null ? null : body.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (response.isSuccessful()) {
                            handler.post(() -> callback.onFailure(error(call, null, new NoConnectionError(e))));
                            return;
                        }
                    }
                    String body = text;
                    handler.post(() -> {
                        if (isSessionExpired(context, body)) {
                            regenerateSession(context, call, body, callback);
                        } else if (!response.isSuccessful()) {
                            NetworkResponse networkResponse = new NetworkResponse(response.code(),
                                    body == null ? new byte[0] : body.getBytes(), false, 0L, null);
                            callback.onFailure(error(call, body, new ServerError(networkResponse)));
                        } else {
                            T value;
                            try {
                                value = body == null || body.isEmpty() ? null
                                        : converter.convert(ResponseBody.create(MediaType.parse("application/json"), body));
                            } catch (Exception e) {
                                callback.onFailure(error(call, body, new ParseError(e)));
                                return;
                            }
                            callback.onResponse(Response.success(value, response.raw()));
                        }
                    });
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (call.isCanceled())
                        return;
                    VolleyError volleyError = t instanceof SocketTimeoutException ? new TimeoutError()
                            : t instanceof IOException ? new NoConnectionError(t) : new ParseError(t);
                    handler.post(() -> callback.onFailure(error(call, t.toString(), volleyError)));
                }
            });
        }

        private void regenerateSession(Context context, Call<ResponseBody> call, String response, MyCallback<T> callback) {
            if (VolleyRestCall.isRegeneratedRecently()) {
                callback.onFailure(error(call, response, null));
                return;
            }
            MainSource.getInstance(context).getVolleyRestCall().doRegenerateSession(new VolleyCallback() {
                @Override
                public void onSuccess(Object result) {
                    callback.onSessionRegenerated();
                }

                @Override
                public void onFailure(Object result) {
                    callback.onFailure(error(call, response, null));
                }

                @Override
                public void onNetworkFailure(String message) {
                    callback.onFailure(error(call, response, new NoConnectionError()));
                }
            });
        }
    }

    static boolean isSessionExpired(Context context, String body) {
        if (body == null)
            return false;
        try {
            JSONObject object = new JSONObject(body);
            if (MainSource.getInstance(context).getUserPreferences().getCrmVersion() == 4)
                return "11".equals(object.optString("number"));
            return "invalid_grant".equals(object.optString("error"));
        } catch (JSONException e) {
            return false;
        }
    }

    static ModelError error(Call<?> call, String response, VolleyError volleyError) {
        ModelError error = new ModelError();
        error.setUrl(call.request().url().toString());
        Params params = new Params();
        HashMap<String, String> fields = new HashMap<>();
        if (call.request().body() instanceof okhttp3.FormBody) {
            okhttp3.FormBody form = (okhttp3.FormBody) call.request().body();
            for (int i = 0; i < form.size(); i++)
                fields.put(form.name(i), form.value(i));
        }
        params.setRequestParameters(new JSONObject(fields).toString());
        error.setParams(params);
        error.setResponse(response);
        error.setVolleyError(volleyError);
        return error;
    }
}
