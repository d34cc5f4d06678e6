package com.torreza.tapcrm.fragments;

import static com.torreza.tapcrm.Screens.drawer;
import static com.torreza.tapcrm.Screens.find;
import static com.torreza.tapcrm.Screens.shows;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The activity stream from the drawer: stored records' changes, a post, comments on it and the older ones on demand. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityStreamTest {
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void open() throws Exception {
        StubServers.startAll().reset();
        main = Gate.enter();
        drawer(main, "Activity Stream");
        Screens.waitFor("the stream", () -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ActivityStreamFragment
                && (list = main.findViewById(R.id.dashlet_view_list)) != null && list.getChildCount() > 0);
    }

    @Test
    public void streamShowsStoredRecordsChanges() {
        String change = "updated Case #Drivers_cannot_sign_in_to_the_portal";
        Screens.waitFor("'" + change + "' down the stream", () -> find(list, change) != null || scrollDown());
        Screens.shown(list);
    }

    @Test
    public void postCommentAndReadOlderComments() {
        main.findViewById(R.id.image_action).performClick();
        send("Quarterly numbers are in");
        shows(list, "Administrator Quarterly numbers are in");
        for (String c : new String[]{"Great work", "Thanks all"}) {
            list.getChildAt(0).findViewById(R.id.comment).performClick();
            send(c);
        }
        shows(list, "Thanks all");
        list.getChildAt(0).findViewById(R.id.view_more).performClick();
        shows(list, "Great work");
    }

    private void send(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.comment_dialog_et)).setText(text);
        d.findViewById(R.id.comment_dialog_save_iv).performClick();
        Screens.waitFor("the dialog to close", () -> !d.isShowing());
    }

    /** Scrolls down the stream as a user would (a fling's end loads the next page); never holds. */
    private boolean scrollDown() {
        if (list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)
            list.smoothScrollBy(0, list.getHeight());
        return false;
    }
}
