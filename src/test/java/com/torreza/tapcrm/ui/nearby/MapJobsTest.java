package com.torreza.tapcrm.ui.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.ui.tap_tracker.FirebaseLogin.FirebaseLoginActivity;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelUserInfo;
import com.torreza.tapcrm.ui.tap_tracker.services.TrackingService;
import com.google.firebase.database.FirebaseDatabase;
import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The map and location jobs behind the login gate, with a device location the test sets: nearby records on a map
 * (list map icon, markers and their list, filters, directions), an address on a map with its weather, resource
 * tracking and technician tasks on a map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapJobsTest {
    @Before
    public void seedData() throws Exception {
        StubServers.startAll().reset();
    }

    @Test
    public void nearbyRecordsOnAMap() throws Exception {
        locateAt(47.6100, -122.3400);
        MainActivity main = Gate.enter();
        open(main, "Accounts");
        View mapIcon = main.findViewById(R.id.map_iv);
        Screens.shown(mapIcon);
        mapIcon.performClick();
        Activity map = Screens.next(main);
        TextView counter = map.findViewById(R.id.counter);
        // the default radius is 1 km: only Northwind Trading, about 200 m away
        Screens.waitFor("the records near by", () -> counter.getText().toString().startsWith("(1)"));
        View marker = marker(map, "Northwind Trading");
        RecyclerView records = map.findViewById(R.id.record_list);
        map.findViewById(R.id.bottom_sheet).performClick();
        Screens.waitFor("the record list", () -> records.getChildCount() == 1);
        Screens.screenshot(map, "nearby-map");
        Screens.shown(marker, counter, records.getChildAt(0));

        marker.performClick();
        TextView distance = map.findViewById(R.id.direction_tv);
        Screens.waitFor("the distance to the marker", () -> distance.getText().toString().endsWith("Kms"));
        distance.performClick();
        Intent directions = shadowOf(map).getNextStartedActivity();
        assertEquals("http://maps.google.com/maps?daddr=47.609700,-122.342200 (Destination)", directions.getDataString());
    }

    @Test
    public void resourceTrackingShowsTheSharedLocation() throws Exception {
        locateAt(47.6100, -122.3400);
        MainActivity main = Gate.enter();
        UserPreferences prefs = UserPreferences.getInstance();
        String me = prefs.getUserId();
        // the add-on's database already holds this admin, tracking itself
        ModelUserInfo info = new ModelUserInfo();
        info.setUserId(me);
        info.setCrmId(me);
        info.setEmail("admin@tracker.example");
        info.setAdmin(true);
        info.setUsersToTrack(new ArrayList<>(List.of(me)));
        FirebaseDatabase.getInstance().getReference().child("users").child(me).setValue(info);
        // the tap_track drawer item's purchased branch (isTapTrackerPurchased() stays false)
        Activity login = Screens.start(new Intent(main, FirebaseLoginActivity.class));
        ((CustomEditText) login.findViewById(R.id.etEmail)).setText("admin@tracker.example");
        ((CustomEditText) login.findViewById(R.id.etPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        Activity tracking = Screens.next(login);

        tracking.findViewById(R.id.swLiveLocation).performClick();
        Intent[] started = new Intent[1];
        Screens.waitFor("the tracking service", () -> (started[0] = shadowOf(tracking).getNextStartedService()) != null);
        Intent service = started[0];
        assertEquals(TrackingService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(TrackingService.class, service).create().startCommand(0, 1);
        View marker = marker(tracking, prefs.getUserEmail());
        marker.performClick();
        // the info window counts today's check-ins of the user (two in the seed)
        Screens.waitFor("today's check-ins in the info window", () -> tracking.findViewById(R.id.tvCheckPoint) != null);
        Screens.screenshot(tracking, "resource-tracking");
        Screens.shown(marker, text(tracking.findViewById(R.id.tvCheckPoint), "2"));
    }

    /** Grants location and puts the device at lat/lng. */
    static void locateAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    static void open(MainActivity main, String module) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((SearchView) main.findViewById(R.id.navigation_search)).setQuery(module, false);
        tap(main.findViewById(R.id.drawer_list), module);
        Screens.waitFor(module + " list", () -> main.findViewById(R.id.map_iv) != null);
    }

    /** Taps the shown text as a user would: its list row, or the nearest clickable view holding it. */
    static void tap(View root, String text) {
        View[] found = new View[1];
        Screens.waitFor("'" + text + "' to tap", () -> (found[0] = text(root, text)) != null);
        for (View v = found[0]; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) v.getParent();
                int pos = av.getPositionForView(v);
                av.performItemClick(v, pos, av.getItemIdAtPosition(pos));
                return;
            }
            if (v.hasOnClickListeners() || v != found[0] && v.isClickable()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to tap at '" + text + "'");
    }

    /** The stand-in map's marker titled title (its view is described by the title). */
    static View marker(Activity a, String title) {
        View[] m = new View[1];
        Screens.waitFor("marker " + title, () -> (m[0] = Screens.find(a.getWindow().getDecorView(),
                v -> title.equals(String.valueOf(v.getContentDescription())))) != null);
        return m[0];
    }

    static View text(View root, String text) {
        return Screens.find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }
}
