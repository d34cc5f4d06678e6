package com.torreza.tapcrm.ui.nearby;

import static com.torreza.tapcrm.Screens.field;
import static com.torreza.tapcrm.Screens.locateAt;
import static com.torreza.tapcrm.Screens.tap;
import static com.torreza.tapcrm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.ui.tap_tracker.FirebaseLogin.FirebaseLoginActivity;
import com.torreza.tapcrm.ui.tap_tracker.model.ModelUserInfo;
import com.torreza.tapcrm.ui.tap_tracker.services.TrackingService;
import com.torreza.tapcrm.ui.tap_tracker.trackingMap.ResourceTrackingActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * The map and location jobs behind the login gate, with a device location the test sets: nearby records on a map
 * (list map icon, markers and their list, the record from its info window, radius and state/district filters,
 * directions), an address on a map with its weather (from the edit form's address field) and resource tracking.
 * Technician tasks on a map are in FieldWorkTest.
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

        // the marker's info window shows the name whole and opens the record
        TextView name = (TextView) Screens.find(map.findViewById(R.id.map), "Northwind Trading");
        Screens.screenshot(map, "nearby-info-window");
        assertEquals(1, name.getLineCount());
        tap(() -> map.findViewById(R.id.map), "Northwind Trading");
        Activity detail = Screens.next(map);
        Screens.waitFor("the record's detail", () -> text(detail.getWindow().getDecorView(), "Northwind Trading") != null);

        // a wider radius in the filter panel finds the outlet too (about 1.3 km away)
        filters(map);
        ((SeekBar) map.findViewById(R.id.radius_seekbar)).setProgress(5);
        ((CustomSpinner) map.findViewById(R.id.spState)).getEditTextView().performClick();
        tap(MapJobsTest::dialog, "Washington");
        Screens.screenshot(map, "nearby-filters");
        map.findViewById(R.id.btnSearch).performClick();
        Screens.waitFor("the records within 5 km", () -> counter.getText().toString().startsWith("(2)"));
        // the state's districts: neither lies in Pierce
        filters(map);
        map.findViewById(R.id.etDist).performClick();
        tap(MapJobsTest::dialog, "Pierce");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        map.findViewById(R.id.btnSearch).performClick();
        Screens.waitFor("no records in Pierce", () -> counter.getText().toString().startsWith("(0)"));
    }

    @Test
    @Config(shadows = AddressBook.class)
    public void addressOnAMapWithTheWeather() throws Exception {
        locateAt(47.6100, -122.3400);
        Address pike = new Address(Locale.US);
        pike.setAddressLine(0, "12 Pike Street");
        pike.setLocality("Seattle");
        pike.setAdminArea("WA");
        pike.setPostalCode("98101");
        pike.setCountryName("USA");
        pike.setLatitude(47.6097);
        pike.setLongitude(-122.3422);
        AddressBook.ADDRESSES.clear();
        AddressBook.ADDRESSES.add(pike);
        MainActivity main = Gate.enter();
        open(main, "Accounts");
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        Activity edit = Screens.next(main);
        field(edit, "Name").setText("Pike Place Books");
        EditText street = field(edit, "Billing Street");
        street.setText("12 Pike Street");
        View row = street;
        while (row.findViewById(R.id.map_iv) == null)
            row = (View) row.getParent();
        View mapIcon = row.findViewById(R.id.map_iv);
        Screens.shown(mapIcon);
        mapIcon.performClick();
        Activity map = Screens.next(edit);
        View[] marker = new View[1];
        Screens.waitFor("the marker with its weather", () -> (marker[0] = Screens.find(map.getWindow().getDecorView(),
                v -> v.getTag() instanceof Marker)) != null && map.findViewById(R.id.tvCelsius) != null);
        Screens.screenshot(map, "address-map-weather");
        // the weather stand-in's 303.15 K - 0.5 K per degree of latitude: 279.35 K, 7 °C
        View root = map.getWindow().getDecorView();
        Screens.shown(map.findViewById(R.id.map), marker[0], text(root, "7"), text(root, "Clear sky"), text(root, "12 Pike Street"));

        // saved: the address goes back to the form, its parts completed from the map's point
        map.findViewById(R.id.save_record_layout).performClick();
        Screens.waitFor("the map to close", map::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("12 Pike StreetSeattle,WA,USA,98101", result.getStringExtra("address"));
        List<Address> parts = result.getParcelableArrayListExtra("address_list");
        assertEquals("98101", parts.get(0).getPostalCode());
        // handed back to the form as the system would: the address's fields filled, then saved to the server
        shadowOf(edit).receiveResult(map.getIntent(), Activity.RESULT_OK, result);
        while (!(row instanceof RecyclerView))
            row = (View) row.getParent();
        row.scrollBy(0, row.getHeight());
        EditText postal = field(edit, "Billing Postal Code");
        Screens.waitFor("the postal code in the form", () -> postal.getText().toString().equals("98101"));
        Screens.screenshot(edit, "address-map-back-in-form");
        Screens.shown(postal, text(edit.getWindow().getDecorView(), "Seattle"));
        edit.findViewById(R.id.image_action).performClick();
        Screens.waitFor("the record saved", edit::isFinishing);
        assertEquals("98101", StubServers.startAll().find("Accounts", "name", "Pike Place Books").get(0).get("billing_address_postalcode"));
    }

    @Test
    public void resourceTrackingShowsTheSharedLocation() throws Exception {
        locateAt(47.6100, -122.3400);
        MainActivity main = Gate.enter();
        UserPreferences prefs = UserPreferences.getInstance();
        String me = prefs.getUserId();
        // the tap_track drawer item's purchased branch (isTapTrackerPurchased() stays false): the admin registers with
        // the e-mail the form offers
        Activity login = Screens.start(new Intent(main, FirebaseLoginActivity.class));
        login.findViewById(R.id.tvLoginRegister).performClick();
        Screens.waitFor("the register button", login.findViewById(R.id.btnRegister)::isShown);
        ((CustomEditText) login.findViewById(R.id.etPassword)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.cbIsAdmin)).setChecked(true);
        login.findViewById(R.id.btnRegister).performClick();
        Activity tracking = Screens.next(login);
        ModelUserInfo[] stored = new ModelUserInfo[1];
        FirebaseDatabase.getInstance().getReference().child("users").child(me).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                stored[0] = snapshot.getValue(ModelUserInfo.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        Screens.waitFor("the registered user under the CRM id", () -> stored[0] != null);
        assertEquals(prefs.getUserEmail(), stored[0].getEmail());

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

        // a marker at each check-in where the stand-in stored it; its window tells of the visit, and a tap on the
        // window draws the route there from the device
        marker(tracking, "Quarterly account review").performClick();
        Screens.shows(tracking, "12 Pike Street, Seattle, WA 98101, USA");
        tap(() -> tracking.findViewById(R.id.map), "Quarterly account review");
        java.lang.reflect.Field lines = GoogleMap.class.getDeclaredField("polylines");
        lines.setAccessible(true);
        List<Polyline> route = (List<Polyline>) lines.get(((ResourceTrackingActivity) tracking).getMap());
        Screens.waitFor("the route drawn", () -> !route.isEmpty());
        Screens.screenshot(tracking, "resource-tracking-route");
        LatLng end = route.get(0).getPoints().get(route.get(0).getPoints().size() - 1);
        assertEquals(47.6097, end.latitude, 1e-5);
        assertEquals(-122.3422, end.longitude, 1e-5);
    }

    static void open(MainActivity main, String module) {
        Screens.drawer(main, module);
        Screens.waitFor(module + " list", () -> main.findViewById(R.id.map_iv) != null);
    }

    /** The stand-in map's marker titled title (its view is described by the title). */
    static View marker(Activity a, String title) {
        View[] m = new View[1];
        Screens.waitFor("marker " + title, () -> (m[0] = Screens.find(a.getWindow().getDecorView(),
                v -> title.equals(String.valueOf(v.getContentDescription())))) != null);
        return m[0];
    }

    /** Opens the nearby screen's filter panel once it has closed. */
    static void filters(Activity map) {
        View panel = map.findViewById(R.id.radius_layout);
        Screens.waitFor("the filter panel closed", () -> !panel.isShown());
        map.findViewById(R.id.ivFilter).performClick();
        Screens.waitFor("the filter panel", panel::isShown);
    }

    /** The window of the dialog on top. */
    static View dialog() {
        Screens.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * The device's geocoding service for a test: it answers from the addresses the test gives (Robolectric's own
     * answers only a shadow instance the test holds, and the screens make their Geocoder themselves).
     */
    @Implements(Geocoder.class)
    public static class AddressBook {
        static final List<Address> ADDRESSES = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return ADDRESSES.stream().filter(a -> name.toLowerCase(Locale.ROOT).contains(a.getAddressLine(0).toLowerCase(Locale.ROOT)))
                    .limit(max).collect(Collectors.toList());
        }

        /** The given addresses within about 100 m of the point. */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return ADDRESSES.stream().filter(a -> Math.abs(a.getLatitude() - lat) < 0.001 && Math.abs(a.getLongitude() - lng) < 0.001)
                    .limit(max).collect(Collectors.toList());
        }
    }
}
