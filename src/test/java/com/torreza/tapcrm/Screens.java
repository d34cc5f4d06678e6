package com.torreza.tapcrm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torreza.tapcrm.customviews.PhoneView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** What the launcher and the tests share: waiting for the app's network replies, following screens, screenshots, a user's steps. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds (Volley and Retrofit answer on their own threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // advances the main looper's clock too, so posted delays (the splash's) run as time passes
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no progress dialog shows: the app has taken the reply it waited for. */
    public static void settled() {
        waitFor("the screen to settle", () -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Waits until the activity starts another one, then starts that one as the system would. */
    public static Activity next(Activity from) {
        Intent[] started = new Intent[1];
        waitFor("a screen after " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** Starts the launcher activity the manifest names, as the device's launcher does. */
    public static Activity launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The message of the newest dialog on screen, or null (also while a progress dialog is the newest). */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing() || d instanceof ProgressDialog)
            return null;
        TextView message = d.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** The first view under v (depth first, v included) that matches, or null. */
    public static View find(View v, Predicate<View> p) {
        if (v == null || p.test(v))
            return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = find(((ViewGroup) v).getChildAt(i), p);
            if (t != null)
                return t;
        }
        return null;
    }

    /** Fails unless each view is on screen with a size (tests render natively, so a layout that hides it fails). */
    public static void shown(View... views) {
        for (View v : views) {
            if (v == null || !v.isShown() || v.getWidth() == 0 || v.getHeight() == 0)
                throw new AssertionError("not shown with a size: " + (v == null ? "null" : v
                        + " " + v.getWidth() + "x" + v.getHeight()));
        }
    }

    public static void dump(View v, String indent) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName()
                + (v.getId() > 0 && v.getId() >>> 24 != 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "")
                + " " + v.getWidth() + "x" + v.getHeight() + text);
        if (v instanceof ViewGroup && indent.length() < 16) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                if (g.getChildAt(i).getVisibility() == View.VISIBLE)
                    dump(g.getChildAt(i), indent + "  ");
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    public static File screenshot(Activity a, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        View decor = a.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        File out = new File("target/screenshots", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }

    // ---- a user's steps ----

    /** Hands a closed screen's result to the screen that opened it, as the system does. */
    public static void back(Activity from, Activity to) {
        waitFor(from.getClass().getSimpleName() + " to close", from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Waits until the text is on the screen, shown with a size; returns its view. */
    public static View shows(Activity a, String text) {
        try {
            return shows(a.getWindow().getDecorView(), text);
        } catch (AssertionError e) {
            failed(a);
            throw e;
        }
    }

    /** Waits until the text is under root, shown with a size; returns its view. */
    public static View shows(View root, String text) {
        return shows(() -> root, text);
    }

    /** Waits until the text is under the root given at each look (e.g. the window on top), shown with a size; returns its view. */
    public static View shows(Supplier<View> root, String text) {
        View[] v = new View[1];
        waitFor("'" + text + "' on screen", () -> (v[0] = find(root.get(), text)) != null);
        shown(v[0]);
        return v[0];
    }

    /** Taps the text in the dialog on top, else on the screen. */
    public static void tap(Activity a, String text) {
        try {
            tap(() -> top(a), text);
        } catch (AssertionError e) {
            failed(a);
            throw e;
        }
    }

    /** Taps the shown text under root as a user would: its list item, else the nearest view around it that takes clicks. */
    public static void tap(Supplier<View> root, String text) {
        View[] found = new View[1];
        waitFor("'" + text + "' to tap", () -> (found[0] = find(root.get(), text)) != null);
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

    /** The window of the dialog (or dialog fragment) on top, else the screen's. */
    public static View top(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow().getDecorView().isShown())
            return d.getWindow().getDecorView();
        if (a instanceof FragmentActivity)
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                    return ((DialogFragment) f).getDialog().getWindow().getDecorView();
        return a.getWindow().getDecorView();
    }

    /** Keeps what the screen showed when a step failed (target/screenshots/failed.png) and prints its views. */
    public static void failed(Activity a) {
        try {
            screenshot(a, "failed");
        } catch (Exception ignored) {
        }
        dump(top(a), "");
    }

    /** The shown text (not a field's) that is the given one, else the first that contains it. */
    public static View find(View root, String text) {
        View exact = find(root, v -> v instanceof TextView && !(v instanceof EditText) && v.isShown() && ((TextView) v).getText().toString().equals(text));
        return exact != null ? exact : find(root, v -> v instanceof TextView && !(v instanceof EditText) && v.isShown() && ((TextView) v).getText().toString().contains(text));
    }

    /** The shown text (a field's too) that is exactly the given one, or null. */
    public static View text(View root, String text) {
        return find(root, v -> v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString()));
    }

    /** The form's text field whose hint starts with the label. */
    public static EditText field(Activity a, String label) {
        View[] found = new View[1];
        waitFor("field " + label, () -> (found[0] = find(a.getWindow().getDecorView(),
                v -> v instanceof EditText && v.isShown() && String.valueOf(((EditText) v).getHint()).startsWith(label))) != null);
        return (EditText) found[0];
    }

    /** The number field under the phone row labelled so. */
    public static EditText phone(Activity a, String label) {
        View[] found = new View[1];
        waitFor("phone " + label, () -> (found[0] = find(a.getWindow().getDecorView(),
                v -> v instanceof PhoneView && v.isShown()
                        && String.valueOf(((TextView) v.findViewById(R.id.tvLabel)).getText()).startsWith(label))) != null);
        return found[0].findViewById(R.id.etPhoneNumber);
    }

    /** The toolbar's menu item with that title, or null. */
    public static MenuItem item(Toolbar bar, String title) {
        for (int i = 0; i < bar.getMenu().size(); i++)
            if (title.contentEquals(bar.getMenu().getItem(i).getTitle()))
                return bar.getMenu().getItem(i);
        return null;
    }

    /** Opens the main screen's drawer filtered to the label; returns the entry's row (a short screen scrolls to it). */
    public static View drawerRow(Activity main, String label) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((SearchView) main.findViewById(R.id.navigation_search)).setQuery(label, false);
        View list = main.findViewById(R.id.drawer_list);
        View[] row = new View[1];
        waitFor("the drawer entry " + label, () -> {
            row[0] = find(list, v -> v instanceof TextView && v.isShown() && label.contentEquals(((TextView) v).getText()));
            if (row[0] == null && list.canScrollVertically(1))
                list.scrollBy(0, list.getHeight());
            return row[0] != null;
        });
        View v = row[0];
        while (v.getParent() != list)
            v = (View) v.getParent();
        return v;
    }

    /** Taps the main screen's drawer entry with the label. */
    public static void drawer(Activity main, String label) {
        drawerRow(main, label);
        tap(() -> main.findViewById(R.id.drawer_list), label);
    }

    /** Opens the module from the drawer and the record from its list; returns the record's detail, once it shows the record. */
    public static Activity detail(Activity main, String module, String record) {
        drawer(main, module);
        tap(main, record);
        Activity detail = next(main);
        shows(detail, record);
        return detail;
    }

    /** Taps the detail's tab with that label; returns the page it shows. */
    public static View tab(Activity detail, String label) {
        ViewPager pager = detail.findViewById(R.id.detail_viewpager);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        tap(() -> detail.findViewById(R.id.detail_tab_view), label);
        waitFor("the " + label + " tab", () -> label.contentEquals(adapter.getPageTitle(pager.getCurrentItem())));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the pager's scroll to the page ends
        Fragment page = adapter.getItem(pager.getCurrentItem());
        View[] v = new View[1];
        waitFor("the " + label + " page", () -> (v[0] = page.getView() != null && page.getView().isShown() ? page.getView() : null) != null);
        return v[0];
    }

    /** Grants location and puts the device at lat/lng. */
    public static void locateAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(l);
    }

    /** Answers the camera or gallery screen the activity opened with a picture. */
    public static void photo(Activity a, String name) throws Exception {
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        File png = new File(a.getCacheDir(), name);
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", png.getPath()));
    }

    /** On the image attachment screen the activity opened: the camera writes a picture, Crop keeps it, Save hands it back. */
    public static void camera(Activity a) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity attach = next(a);
        Intent camera = shadowOf(attach).getNextStartedActivityForResult().intent;
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff3366cc);
        try (OutputStream out = attach.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(attach).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Activity crop = next(attach);
        tap(crop, "Crop");
        back(crop, attach);
        waitFor("the cropped picture's preview", () -> ((ImageView) attach.findViewById(R.id.iv_preview)).getDrawable() != null);
        attach.findViewById(R.id.btn_save_image).performClick();
        back(attach, a);
    }
}
