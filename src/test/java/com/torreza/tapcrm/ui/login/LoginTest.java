package com.torreza.tapcrm.ui.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Logging in against the stand-in CRM server, from the login screen the URL configuration opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Activity login;

    @Before
    public void setUp() {
        login = Gate.loginScreen();
    }

    private void submit(String user, String password) {
        ((EditText) login.findViewById(R.id.login_et_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_btn_perform_login).performClick();
    }

    @Test
    public void loginEndsAtLicenceRefusal() {
        ShadowLooper.idleMainLooper();
        Screens.shown(login.findViewById(R.id.login_et_username), login.findViewById(R.id.login_et_password), login.findViewById(R.id.login_btn_perform_login));
        submit("admin", "admin");
        String refusal = "No licence key is registered for " + StubServers.startAll().baseUrl() + ".";
        Screens.waitFor("the licence refusal", () -> refusal.equals(Screens.dialogText()));
    }

    @Test
    public void emptyPasswordShowsMessage() {
        submit("admin", " ");
        assertEquals(Localizer.getInstance().getString("msg_password_empty"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordSendsResetLink() {
        login.findViewById(R.id.login_btn_forgot_password).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife ignores a second click until the looper has run
        ((EditText) login.findViewById(R.id.login_et_email)).setText("admin@crm.example");
        submit("admin", "");
        String sent = "A link to reset your password has been sent to admin@crm.example.";
        Screens.waitFor("the reset answer", () -> sent.equals(Screens.dialogText()));
    }
}
