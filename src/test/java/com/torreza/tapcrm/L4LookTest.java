package com.torreza.tapcrm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Supplier;

/** THROWAWAY (layouts4): screenshots of screens to look at; not to be committed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class L4LookTest {
    @Before
    public void seed() throws Exception {
        StubServers.startAll().reset();
    }

    @org.junit.Ignore @Test
    public void dashletsAndCharts() throws Exception {
        MainActivity main = Gate.enter();
        Screens.waitFor("tiles", () -> { View t = main.findViewById(R.id.dashlet_recycler_view); return t != null && ((android.view.ViewGroup) t).getChildCount() > 0; });
        Screens.screenshot(main, "l4-dashboard");
        tap(main, "Recent");
        Thread.sleep(1500);
        Screens.waitFor("x", () -> true);
        Screens.screenshot(main, "l4-recent");
        Screens.dump(main.findViewById(R.id.fragment_container), "");
    }

    @Test
    public void charts() throws Exception {
        MainActivity main = Gate.enter();
        Screens.waitFor("tiles", () -> { View t = main.findViewById(R.id.dashlet_recycler_view); return t != null && ((android.view.ViewGroup) t).getChildCount() > 0; });
        tap(main, "Chart");
        Thread.sleep(1500);
        Screens.waitFor("x", () -> true);
        Screens.screenshot(main, "l4-charts");
        Screens.dump(main.findViewById(R.id.fragment_container), "");
    }

    @org.junit.Ignore @Test
    public void quickCallAndLink() throws Exception {
        MainActivity main = Gate.enter();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ((SearchView) main.findViewById(R.id.navigation_search)).setQuery("Accounts", false);
        tap(() -> main.findViewById(R.id.drawer_list), "Accounts");
        Screens.waitFor("quick call", () -> Screens.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.iv_quick_call && v.isShown()) != null);
        Screens.find(main.getWindow().getDecorView(), v -> v.getId() == R.id.iv_quick_call && v.isShown()).performClick();
        Screens.waitFor("x", () -> true);
        PopupWindow p = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View c = p.getContentView();
        Screens.waitFor("x", () -> true);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), Bitmap.Config.ARGB_8888);
        c.draw(new Canvas(bmp));
        try (FileOutputStream f = new FileOutputStream(new File("target/screenshots/l4-quickcall.png"))) { bmp.compress(Bitmap.CompressFormat.PNG, 100, f); }
        Screens.dump(c, "");
        p.dismiss();
        tap(main, "Northwind Trading");
        Activity detail = Screens.next(main);
        Screens.waitFor("x", () -> find(detail.getWindow().getDecorView(), "Related") != null);
        tap(detail, "Related");
        tap(detail, "Contacts");
        Screens.waitFor("x", () -> find(detail.getWindow().getDecorView(), "Maria Lopez") != null);
        detail.findViewById(R.id.realted_link_with_existing_tv).performClick();
        Activity picker = Screens.next(detail);
        Thread.sleep(1000);
        Screens.waitFor("x", () -> true);
        Screens.screenshot(picker, "l4-link");
        Screens.dump(picker.findViewById(android.R.id.content), "");
    }

    @org.junit.Ignore @Test
    public void revenueEditPages() throws Exception {
        MainActivity main = Gate.enter();
        android.content.Intent i = new android.content.Intent(main, RevenueEditRecordActivity.class);
        i.putExtra("module_name", "AOS_Quotes");
        i.putExtra("is_add_new", true);
        Activity edit = Screens.start(i);
        Thread.sleep(1500);
        Screens.waitFor("x", () -> true);
        Screens.screenshot(edit, "l4-redit-form");
        Screens.dump(edit.findViewById(android.R.id.content), "");
        View add = edit.findViewById(R.id.line_item_add_group_button);
        System.out.println("ADD " + add);
        if (add == null) return;
        add.performClick();
        Screens.waitFor("x", () -> true);
        Screens.screenshot(edit, "l4-redit-group");
        Screens.dump(edit.findViewById(R.id.edit_add_group_layout), "");
        try { edit.findViewById(R.id.add_group_add_productline_button).performClick(); } catch (ClassCastException e) { System.out.println("CCE " + e); }
        ((TextView) edit.findViewById(R.id.line_edit_header).findViewById(R.id.screen_title)).setText("Product Line");
        ((TextView) edit.findViewById(R.id.line_edit_header).findViewById(R.id.link_save_selection_tv)).setText("Save");
        edit.findViewById(R.id.edit_add_productline_layout).setVisibility(View.VISIBLE);
        Screens.waitFor("x", () -> true);
        Screens.screenshot(edit, "l4-redit-line");
        Screens.dump(edit.findViewById(R.id.edit_add_productline_layout), "");
    }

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
        tap(() -> top(a), text);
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

    static View find(View root, String text) {
        View exact = Screens.find(root, v -> v instanceof TextView && !(v instanceof EditText) && v.isShown() && ((TextView) v).getText().toString().equals(text));
        return exact != null ? exact : Screens.find(root, v -> v instanceof TextView && !(v instanceof EditText) && v.isShown() && ((TextView) v).getText().toString().contains(text));
    }
}
