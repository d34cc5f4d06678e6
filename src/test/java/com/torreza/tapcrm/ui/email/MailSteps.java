package com.torreza.tapcrm.ui.email;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** A user's steps shared by the mail, SMS, quote, report and follow-up tests: drawer, taps on shown texts, closing screens. */
abstract class MailSteps {

    @Before
    public void seedData() throws Exception {
        StubServers.startAll().reset();
    }

    /** Opens the drawer entry with the label. */
    static void drawer(MainActivity main, String label) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((SearchView) main.findViewById(R.id.navigation_search)).setQuery(label, false);
        tap(() -> main.findViewById(R.id.drawer_list), label);
    }

    /** The record the stand-in server stores for the module whose field has the value. */
    static Map<String, String> stored(String module, String field, String value) {
        List<Map<String, String>> found = new ArrayList<>();
        Screens.waitFor(module + " with " + field + " " + value + " on the server", () -> found.addAll(StubServers.startAll().find(module, field, value)));
        return found.get(0);
    }

    /** Hands a closed screen's result to the screen that opened it, as the system does. */
    static void back(Activity from, Activity to) {
        Screens.waitFor(from.getClass().getSimpleName() + " to close", from::isFinishing);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    static View shows(Activity a, String text) {
        View[] v = new View[1];
        try {
            Screens.waitFor("'" + text + "' on screen", () -> (v[0] = find(top(a), text)) != null);
        } catch (AssertionError e) {
            failed(a);
            throw e;
        }
        return v[0];
    }

    /** Keeps what the screen showed when a step failed (target/screenshots/failed.png). */
    static void failed(Activity a) {
        try {
            Screens.screenshot(a, "failed");
        } catch (Exception ignored) {
        }
        Screens.dump(top(a), "");
    }

    /** The dialog (or dialog fragment) on top, else the screen. */
    static View top(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow().getDecorView().isShown())
            return d.getWindow().getDecorView();
        if (a instanceof FragmentActivity)
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing())
                    return ((DialogFragment) f).getDialog().getWindow().getDecorView();
        return a.getWindow().getDecorView();
    }

    static void tap(Activity a, String text) {
        try {
            tap(() -> top(a), text);
        } catch (AssertionError e) {
            failed(a);
            throw e;
        }
    }

    static void tap(Supplier<View> root, String text) {
        View[] found = new View[1];
        Screens.waitFor("'" + text + "' to tap", () -> (found[0] = find(root.get(), text)) != null);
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

    /** The shown text that is the given one, else the first that contains it. */
    static View find(View root, String text) {
        View exact = Screens.find(root, v -> v instanceof TextView && !(v instanceof EditText) && v.isShown() && ((TextView) v).getText().toString().equals(text));
        return exact != null ? exact : Screens.find(root, v -> v instanceof TextView && !(v instanceof EditText) && v.isShown() && ((TextView) v).getText().toString().contains(text));
    }
}
