package com.torreza.tapcrm.fragments;

import static com.torreza.tapcrm.Screens.field;
import static com.torreza.tapcrm.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.tabs.TabLayout;
import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.login.NewLoginActivity;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The user profile from the drawer header: view, edit and save, change password. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        StubServers.startAll().reset();
        main = Gate.enter();
    }

    @After
    public void restoreSeed() throws Exception {
        StubServers.startAll().reset(); // the seed's password again for the other tests
    }

    @Test
    public void profileShowsTheServersUser() {
        openProfile();
        shows(main, "admin@crm.example");
        shows(main, "+1 206 555 0101");
    }

    @Test
    public void editSavesAndProfileShowsSavedValues() {
        Activity edit = openEdit();
        field(edit, "Mobile").setText("+1 206 555 0199");
        edit.findViewById(R.id.save_record_layout).performClick();
        Screens.waitFor("the edit screen to close", edit::isFinishing);
        openProfile();
        shows(main, "+1 206 555 0199");
    }

    @Test
    public void changePassword() {
        Activity edit = openEdit();
        ((TabLayout) edit.findViewById(R.id.profile_tab)).getTabAt(1).select();
        CustomEditText old = edit.findViewById(R.id.old_password);
        old.setText("wrong");
        ((CustomEditText) edit.findViewById(R.id.new_password)).setText("n3wSecret");
        ((CustomEditText) edit.findViewById(R.id.confirm_password)).setText("n3wSecret");
        edit.findViewById(R.id.save_record_layout).performClick();
        assertEquals(Localizer.getInstance(edit).getString("msg_wrong_old_pass"), ShadowToast.getTextOfLatestToast());
        old.setText("admin");
        edit.findViewById(R.id.save_record_layout).performClick();
        assertTrue(Screens.next(edit) instanceof NewLoginActivity);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordKeepsItOutOfTheUrl() {
        // every URL the app opens passes the proxy selector, as it would pass a proxy or a log
        List<URI> urls = new CopyOnWriteArrayList<>();
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                urls.add(uri);
                return proxies.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                proxies.connectFailed(uri, address, e);
            }
        });
        try {
            Activity edit = openEdit();
            ((TabLayout) edit.findViewById(R.id.profile_tab)).getTabAt(1).select();
            ((CustomEditText) edit.findViewById(R.id.old_password)).setText("admin");
            ((CustomEditText) edit.findViewById(R.id.new_password)).setText("n3wSecret");
            ((CustomEditText) edit.findViewById(R.id.confirm_password)).setText("n3wSecret");
            edit.findViewById(R.id.save_record_layout).performClick();
            assertTrue(Screens.next(edit) instanceof NewLoginActivity);
        } finally {
            ProxySelector.setDefault(proxies);
        }
        assertFalse(urls.toString(), urls.toString().contains("n3wSecret"));
    }

    private void openProfile() {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.nav_header_user_name_tv).performClick();
        Screens.waitFor("the profile", () ->
                main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserProfileFragment);
    }

    private Activity openEdit() {
        // the edit icon opens the user's record that the main screen's user-data reply stores
        Screens.waitFor("the user's record", () -> AppController.mainSource.getDbAdapter().getRecordDetail("Users",
                UserPreferences.getInstance().getUserId(), AppController.mainSource.getDbHandler()) != null);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.nav_header_setting_iv).performClick();
        return Screens.next(main);
    }
}
