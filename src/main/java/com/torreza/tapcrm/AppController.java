package com.torreza.tapcrm;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

public class AppController extends Application {

    public static final String TAG = "AppController";

    private static AppController mInstance;
    private Locale locale = null;
    public static MainSource mainSource;

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex must be installed before super so classes in secondary dex files resolve.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate; getInstance returns null until this runs.
        mInstance = this;
        mainSource = MainSource.getInstance(getApplicationContext());
        // Loads the FFmpeg binary once per process; failure is only logged, so later MP3
        // conversion falls back to sending the WAV.
        AndroidAudioConverter.load(this, new ILoadCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Exception error) {
                Log.d(TAG, "FFmpeg is not supported by device");
            }
        });
    }

    public synchronized FirebaseAnalytics getFirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(this);
    }

    public void trackScreenView(Activity screenActivity, String screenName) {
        trackScreenView(screenActivity, screenName, null);
    }

    public void trackScreenView(Activity screenActivity, String screenName, String screenClass) {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
        // This expression is always false, so collection is disabled in every build type.
        firebaseAnalytics.setAnalyticsCollectionEnabled(BuildConfig.DEBUG ? false : BuildConfig.DEBUG);
        firebaseAnalytics.setCurrentScreen(screenActivity, screenName, screenClass);
    }

    public void trackEvent(String event, String action, String label) {
        Bundle performanceParams = new Bundle();
        performanceParams.putString("action", action);
        performanceParams.putString("data", label);
        trackEvent(event, performanceParams);
    }

    public void trackEvent(String event, Bundle params) {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
        // Same always-false expression as in trackScreenView, so collection stays disabled.
        firebaseAnalytics.setAnalyticsCollectionEnabled(BuildConfig.DEBUG ? false : BuildConfig.DEBUG);
        firebaseAnalytics.logEvent(event, params);
    }

    public void setUserProperty(String property, String value) {
        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
        firebaseAnalytics.setUserProperty(property, value);
    }
}
