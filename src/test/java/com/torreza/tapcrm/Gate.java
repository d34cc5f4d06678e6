package com.torreza.tapcrm;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;
import com.torreza.tapcrm.ui.url_config.URLConfigurationActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Behind the login gate: sets the stand-in CRM server's URL on the URL configuration screen, logs in
 * as admin (the licence stand-in refuses), then runs on the login screen's own presenter the steps
 * LoginPresenterImpl takes after an accepted licence (store the modules and currencies, fetch layouts
 * and fields and the language pack, open the main screen). Returns the main screen.
 */
public final class Gate {
    private Gate() {
    }

    public static MainActivity enter() throws Exception {
        Activity login = loginScreen();
        ((EditText) login.findViewById(R.id.login_et_username)).setText("admin");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("admin");
        login.findViewById(R.id.login_btn_perform_login).performClick();
        Screens.waitFor("the licence check's refusal", () -> Screens.dialogText() != null);
        Field f = login.getClass().getDeclaredField("presenter");
        f.setAccessible(true);
        Object presenter = f.get(login);
        for (String step : new String[]{"insertCRMModules", "fetchFieldsAndLayout"}) {
            Method m = presenter.getClass().getDeclaredMethod(step);
            m.setAccessible(true);
            m.invoke(presenter);
        }
        return (MainActivity) Screens.next(login);
    }

    /** Enters the stand-in server's URL on the URL configuration screen; returns the login screen it opens. */
    public static Activity loginScreen() {
        Activity config = Screens.start(new Intent(RuntimeEnvironment.getApplication(), URLConfigurationActivity.class));
        ((EditText) config.findViewById(R.id.etUrl)).setText(StubServers.startAll().baseUrl());
        config.findViewById(R.id.btnSubmit).performClick();
        return Screens.next(config);
    }
}
