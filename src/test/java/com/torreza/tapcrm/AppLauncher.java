package com.torreza.tapcrm;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torreza.tapcrm.stubserver.CrmStubServer;
import com.torreza.tapcrm.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: starts the stand-in servers, then the manifest's launcher activity under
 * Robolectric, and goes the way a first-time user goes: splash, login, URL configuration with the
 * stand-in server's URL, login as admin, which ends at the licence check's refusal. Prints each
 * screen's views and writes a screenshot of each to target/screenshots/. Not matched by surefire's
 * includes, so `mvn test` skips it; run with `mvn -q test-compile exec:exec@launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private int shots;

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println(r.wasSuccessful() ? "LAUNCH OK" : "LAUNCH FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        CrmStubServer crm = StubServers.startAll();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity splash = show(Screens.start(intent));
        Activity login = Screens.next(splash);
        // the URL setting shows once the sign-in form's close button is tapped
        login.findViewById(R.id.back_btn_iv).performClick();
        Screens.shown(show(login).findViewById(R.id.url_config));
        login.findViewById(R.id.url_config).performClick();
        Activity config = show(Screens.next(login));
        ((EditText) config.findViewById(R.id.etUrl)).setText(crm.baseUrl());
        config.findViewById(R.id.btnSubmit).performClick();
        login = show(Screens.next(config));
        ((EditText) login.findViewById(R.id.login_et_username)).setText("admin");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("admin");
        login.findViewById(R.id.login_btn_perform_login).performClick();
        Screens.waitFor("the licence check's answer", () -> Screens.dialogText() != null);
        System.out.println("dialog: " + Screens.dialogText());
        show(login);
    }

    private Activity show(Activity a) throws Exception {
        System.out.println("== " + a.getClass().getName());
        Screens.dump(a.findViewById(android.R.id.content), "  ");
        System.out.println("screenshot " + Screens.screenshot(a, ++shots + "-" + a.getClass().getSimpleName()).getPath());
        return a;
    }
}
