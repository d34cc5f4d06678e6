package com.torreza.tapcrm.ui.email;

import static com.torreza.tapcrm.Screens.back;
import static com.torreza.tapcrm.Screens.drawer;
import static com.torreza.tapcrm.Screens.shows;
import static com.torreza.tapcrm.Screens.tap;
import static com.torreza.tapcrm.Screens.top;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.ui.email.compose.EmailComposeActivity;
import com.torreza.tapcrm.ui.email.detail.EmailDetailActivity;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** E-mail from the drawer: the list, a sent mail's detail, and a new mail written from a template with a signature and sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmailTest extends MailSteps {

    @Test
    public void listDetailAndSendFromTemplate() throws Exception {
        MainActivity main = Gate.enter();
        drawer(main, "Emails");
        RecyclerView list = (RecyclerView) shows(() -> top(main), "Renewal quote 2024").getRootView().findViewById(R.id.rvEmailList);
        Screens.waitFor("the user's two mails", () -> list.getAdapter().getItemCount() == 2);
        Screens.screenshot(main, "email_list");

        tap(main, "Renewal quote 2024");
        Activity detail = Screens.next(main);
        shows(() -> top(detail), "maria.lopez@northwind.example");
        // the body is a WebView, which the host draws without a web engine
        Screens.waitFor("the detail laid out", () -> detail.findViewById(R.id.tvEmailTo).getHeight() > 0);
        Screens.shown(detail.findViewById(R.id.tvEmailTo), detail.findViewById(R.id.tvEmailSubject));
        Screens.screenshot(detail, "email_detail");

        main.findViewById(R.id.fabCompose).performClick();
        EmailComposeActivity compose = (EmailComposeActivity) Screens.next(main);
        shows(() -> top(compose), "Administrator <admin@crm.example>");
        compose.findViewById(R.id.ivAddToTag).performClick();
        EditText address = (EditText) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText);
        address.setText("maria.lopez@northwind.example");
        tap(compose, "Add");
        shadowOf(compose).clickMenuItem(4);
        tap(compose, "Renewal reminder");
        shadowOf(compose).clickMenuItem(5);
        tap(compose, "Administrator");
        Screens.shown(shows(() -> top(compose), "your contract renews next month"), compose.findViewById(R.id.etSubject));
        Screens.screenshot(compose, "email_compose");
        shadowOf(compose).clickMenuItem(1);
        back(compose, main);

        Map<String, String> sent = stored("Emails", "name", "Your renewal is coming up");
        assertEquals("sent", sent.get("status"));
        assertEquals("maria.lopez@northwind.example", sent.get("to_addrs"));
        Screens.waitFor("the sent mail in the list", () -> list.getAdapter().getItemCount() == 3);
        shows(() -> top(main), "Your renewal is coming up");
    }
}
