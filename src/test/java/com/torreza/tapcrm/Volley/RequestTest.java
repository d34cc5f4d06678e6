package com.torreza.tapcrm.Volley;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Reply;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;
import com.torreza.tapcrm.ui.url_config.URLConfigurationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request handling the jobs rest on: session renewal and the message for a failed call. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    @Test
    public void expiredSessionIsRegeneratedAndTheCallRepeated() throws Exception {
        MainActivity main = Gate.enter();
        String session = AppController.mainSource.getUserPreferences().getSession();
        StubServers.startAll().forgetSessions();
        Params params = new Params();
        params.setModuleName("Accounts");
        params.setShowAll(true);
        Object list = Reply.of(r -> ApiParser.getInstance(main).onPerformApiCall("Accounts list", "GET", 14, params, r));
        assertTrue(list.toString().contains("entry_list"));
        assertNotEquals(session, AppController.mainSource.getUserPreferences().getSession());
    }

    @Test
    public void failedCallShowsTheCodesMessage() {
        Activity config = Screens.start(new Intent(RuntimeEnvironment.getApplication(), URLConfigurationActivity.class));
        config.findViewById(R.id.tvTryDemo).performClick();
        String message = Localizer.getInstance().getString("msg_api_response_error");
        Screens.waitFor("the failure message", () -> message.equals(Screens.dialogText()));
    }
}
