/*
 * Process-wide holder of shared services (preferences, REST caller, response parser, database
 * adapter and handler, and localizer), created once from the first context passed to getInstance
 * and read through getters.
 */
package com.torreza.tapcrm;

import android.content.Context;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Volley.VolleyParser;
import com.torreza.tapcrm.Volley.VolleyRestCall;
import com.torreza.tapcrm.adapters.DbAdapter;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.roomDb.DatabaseHandler;

public class MainSource {

    private UserPreferences userPreferences;
    private VolleyRestCall volleyRestCall;
    private VolleyParser volleyParser;
    private DbAdapter dbAdapter;
    private DatabaseHandler dbHandler;
    private Localizer localizer;

    private static MainSource mainSource = null;

    private MainSource(Context context){
        // With a null context every field stays null, and because the instance is cached, later
        // calls with a real context still get those nulls.
        if (context != null){
            userPreferences = UserPreferences.getInstance();
            volleyRestCall = new VolleyRestCall(context);
            volleyParser = new VolleyParser(context);
            dbAdapter = new DbAdapter(context);
            dbHandler = new DatabaseHandler(context);
            localizer = Localizer.getInstance(context);
        }
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context argument is
     * ignored after the first call.
     */
    public static synchronized MainSource getInstance(Context context){
        if (mainSource == null)
            mainSource = new MainSource(context);
        return mainSource;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public VolleyRestCall getVolleyRestCall() {
        return volleyRestCall;
    }

    public VolleyParser getVolleyParser() {
        return volleyParser;
    }

    public DbAdapter getDbAdapter(){
        return dbAdapter;
    }

    public Localizer getLocalizer() {
        return localizer;
    }

    /**
     * Replaces the shared localizer for every later caller of getLocalizer.
     */
    public void setLocalizer(Localizer value) {
        localizer = value;
    }

    public DatabaseHandler getDbHandler() {
        return dbHandler;
    }
}
