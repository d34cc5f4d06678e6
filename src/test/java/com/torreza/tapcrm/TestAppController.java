package com.torreza.tapcrm;

import java.lang.reflect.Field;

/**
 * The application of every test (robolectric.properties): AppController, after resetting what an
 * earlier test left in static fields (Robolectric makes a new application per test but keeps them):
 * the earlier test's Volley and Retrofit calls (cancelled), the singletons holding its application, the dialogs it keeps, the event bus with its subscribers, FileProvider's roots,
 * the session renewal throttle, ButterKnife's click guard, whose re-enabling post the test's end dropped, and the
 * Firebase stand-ins' in-memory database and signed-in user. The data folder reports this machine's free space
 * (Robolectric's StatFs reports none unless told), as a device with room to store would, and the manifest's
 * PicassoProvider is created, as a device creates it before the application (Robolectric does not).
 */
public class TestAppController extends AppController {
    private static final String[] SINGLETONS = {"MainSource.mainSource", "Database.UserPreferences.userPreferences",
            "resource.Localizer.localizer", "roomDb.AppDatabase.instance", "Volley.VolleySingleton.instance",
            "resource.PermissionManager.permissionManager", "resource.ThemeFunctions.mPrefs",
            "retrofit.RetrofitClientInstance.retrofit", "utility.CustomAlertDialog.sAlertDialog",
            "utility.ProgressUtil.dialog", "events.GlobalBus.sBus"};

    @Override
    public void onCreate() {
        cancelCalls();
        for (String s : SINGLETONS)
            set("com.torreza.tapcrm." + s, null);
        set("com.torreza.tapcrm.Volley.VolleyRestCall.LAST_EXPIRED", 0L);
        set("org.greenrobot.eventbus.EventBus.defaultInstance", null);
        // FileProvider keeps the roots it read, which name the earlier test's files folder
        set("androidx.core.content.FileProvider.sCache", new java.util.HashMap<>());
        set("butterknife.internal.DebouncingOnClickListener.enabled", true);
        set("com.google.firebase.database.FirebaseDatabase.instance", null);
        set("com.google.firebase.auth.FirebaseAuth.instance", null);
        int free = (int) Math.min(Integer.MAX_VALUE, new java.io.File(".").getUsableSpace() / 4096); // 4 KB blocks
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), Integer.MAX_VALUE, free, free);
        new com.squareup.picasso.PicassoProvider().attachInfo(this, null);
        super.onCreate();
    }

    /** At the test's end, and before the next one: an earlier test's calls, still queued or in flight, would reach the next test with its fresh, empty session. */
    @Override
    public void onTerminate() {
        cancelCalls();
        super.onTerminate();
    }

    private static void cancelCalls() {
        com.torreza.tapcrm.Volley.VolleySingleton volley = (com.torreza.tapcrm.Volley.VolleySingleton) get("com.torreza.tapcrm.Volley.VolleySingleton.instance");
        if (volley != null) {
            volley.getRequestQueue().cancelAll(request -> true);
            volley.getRequestQueue().stop();
        }
        retrofit2.Retrofit retrofit = (retrofit2.Retrofit) get("com.torreza.tapcrm.retrofit.RetrofitClientInstance.retrofit");
        if (retrofit != null && retrofit.callFactory() instanceof okhttp3.OkHttpClient)
            ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher().cancelAll();
    }

    private static Object get(String field) {
        try {
            return field(field).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(String field, Object value) {
        try {
            field(field).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The static field named by its class and field name, made accessible. */
    private static Field field(String name) throws ReflectiveOperationException {
        int dot = name.lastIndexOf('.');
        Field f = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
        f.setAccessible(true);
        return f;
    }
}
