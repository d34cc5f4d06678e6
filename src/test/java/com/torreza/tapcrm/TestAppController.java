package com.torreza.tapcrm;

import java.lang.reflect.Field;

/**
 * The application of every test (robolectric.properties): AppController, after dropping the
 * singletons that hold an earlier test's application. Robolectric makes a new application and
 * data directory per test but keeps static fields.
 */
public class TestAppController extends AppController {
    private static final String[] SINGLETONS = {"MainSource.mainSource", "Database.UserPreferences.userPreferences",
            "resource.Localizer.localizer", "roomDb.AppDatabase.instance", "Volley.VolleySingleton.instance",
            "resource.PermissionManager.permissionManager", "resource.ThemeFunctions.mPrefs",
            "retrofit.RetrofitClientInstance.retrofit"};

    @Override
    public void onCreate() {
        try {
            for (String s : SINGLETONS) {
                int dot = s.lastIndexOf('.');
                Field f = Class.forName("com.torreza.tapcrm." + s.substring(0, dot)).getDeclaredField(s.substring(dot + 1));
                f.setAccessible(true);
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
