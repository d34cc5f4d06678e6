package com.torreza.tapcrm.retrofit;

import android.util.Base64;

import com.torreza.tapcrm.Database.UserPreferences;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit behind RetrofitClientService. Every call names its full URL (@Url), so the base URL
 * is only a placeholder; the headers match the Volley calls: Basic auth when server credentials
 * are stored, and the session as oauth-token on CRM version 7.
 */
public class RetrofitClientInstance {

    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        UserPreferences preferences = UserPreferences.getInstance();
                        Request.Builder builder = chain.request().newBuilder();
                        if (preferences.getUserNameForApiAuthentication() != null && preferences.getPasswordForApiAuthentication() != null) {
                            String credentials = preferences.getUserNameForApiAuthentication() + ":" + preferences.getPasswordForApiAuthentication();
                            builder.header("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
                        }
                        if (preferences.getCrmVersion() == 7 && preferences.getSession() != null)
                            builder.header("oauth-token", preferences.getSession());
                        return chain.proceed(builder.build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(client)
                    .addCallAdapterFactory(new RetrofitErrorHandler.CallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
