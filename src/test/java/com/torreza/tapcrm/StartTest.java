package com.torreza.tapcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.login.NewLoginActivity;
import com.torreza.tapcrm.ui.url_config.URLConfigurationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** First start: the splash, the URL configuration screen and the tour. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final String url = StubServers.startAll().baseUrl();

    private static Activity urlScreen() {
        return Screens.start(new Intent(RuntimeEnvironment.getApplication(), URLConfigurationActivity.class));
    }

    private static Activity submit(Activity config, String url) {
        ((EditText) config.findViewById(R.id.etUrl)).setText(url);
        config.findViewById(R.id.btnSubmit).performClick();
        return config;
    }

    @Test
    public void firstStartOpensLogin() {
        assertTrue(Screens.next(Screens.launch()) instanceof NewLoginActivity);
    }

    @Test
    public void withoutServerTheUrlEnteredIsProbedAndStoredThenLoginOpens() {
        UserPreferences.getInstance().setURLConfigured(false);
        assertTrue(Screens.next(submit(Screens.next(Screens.launch()), url)) instanceof NewLoginActivity);
        assertEquals(4, UserPreferences.getInstance().getCrmVersion());
        assertEquals(url + "custom/service/mob_v4/rest.php?", UserPreferences.getInstance().getEndPointURL());
    }

    @Test
    public void emptyUrlShowsError() {
        submit(urlScreen(), "  ");
        assertEquals(Localizer.getInstance().getString("msg_url_err"), Screens.dialogText());
    }

    @Test
    public void urlWithoutServerShowsError() {
        submit(urlScreen(), url + "nothing");
        String error = Localizer.getInstance().getString("err_server_url_unavailable");
        Screens.waitFor("the probe's error", () -> error.equals(Screens.dialogText()));
    }

    @Test
    public void tourOpensFromUrlScreenAndPages() {
        Activity config = urlScreen();
        config.findViewById(R.id.tvTakeTour).performClick();
        Activity tour = Screens.next(config);
        tour.findViewById(R.id.tour_next).performClick();
        ViewPager pager = tour.findViewById(R.id.pager_tour);
        assertEquals(1, pager.getCurrentItem());
        Screens.shown(tour.findViewById(R.id.header), tour.findViewById(R.id.tour_next), pager);
    }

    @Test
    public void scanAsksForTheCameraAndOpensTheScannerOnceGranted() throws Exception {
        Activity config = urlScreen();
        config.findViewById(R.id.ivScan).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(config).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        config.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Screens.settled();
        assertFalse(config.isFinishing());
        Screens.shown(config.findViewById(R.id.barcode_layout), config.findViewById(R.id.barcode_scanner_view));
        Screens.screenshot(config, "url-scan");
    }
}
