package com.torreza.tapcrm;

import static com.torreza.tapcrm.Screens.back;
import static com.torreza.tapcrm.Screens.field;
import static com.torreza.tapcrm.Screens.find;
import static com.torreza.tapcrm.Screens.item;
import static com.torreza.tapcrm.Screens.shows;
import static com.torreza.tapcrm.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The record jobs behind the login gate, reached from the main screen's drawer: browse (paging,
 * sort, filters, offline list), search, duplicates, detail with its tabs, sales stage, create, edit,
 * required fields, delete, link and unlink.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordsTest {
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void seedData() throws Exception {
        StubServers.startAll().reset();
    }

    @Test
    @Config(qualifiers = "w360dp-h240dp-xhdpi") // short enough that a page of 2 rows fills the list, so it scrolls to page
    public void browsePagesAndSorts() throws Exception {
        main = Gate.enter();
        UserPreferences.getInstance().setPaginationLimit("2");
        open("Accounts", 2);
        list.scrollBy(0, 5000);
        rows(4);
        main.findViewById(R.id.sort_iv).performClick();
        tap(main, "name \u2193");
        Screens.waitFor("the list sorted by name", () -> find(list.getChildAt(0), "Northwind Trading Outlet") != null);
    }

    @Test
    public void filtersMyAndFavourites() throws Exception {
        Activity detail = detail("Accounts", 4, "Cedar Peak Software");
        ImageView star = detail.findViewById(R.id.fav_iv);
        star.performClick();
        Screens.waitFor("the star on", () -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_gold);
        detail.onBackPressed();
        back(detail, main); // the list reloads: My Accounts is picked while that reply may be on its way
        filter("My Accounts", 2);
        filter("Favourite", 2);
        shows(main, "Cedar Peak Software"); // Sally's: only the Favourite reply lists it beside Northwind
        rows(2);
    }

    @Test
    public void offlineListComesFromTheLocalDatabase() throws Exception {
        main = Gate.enter();
        UserPreferences.getInstance().enableOfflineMode(true);
        open("Accounts", 4);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        filter("My Accounts", 2);
        shows(main, "Blue Harbor Logistics");
    }

    @Test
    public void searchWithinModule() throws Exception {
        open("Accounts", 4);
        Toolbar bar = main.findViewById(R.id.app_bar_layout);
        MenuItem[] search = new MenuItem[1];
        Screens.waitFor("the search action", () -> (search[0] = item(bar, "Search")) != null);
        search[0].expandActionView();
        ((SearchView) search[0].getActionView()).setQuery("harbor", true);
        rows(1);
        shows(main, "Blue Harbor Logistics");
    }

    @Test
    public void findDuplicates() throws Exception {
        open("Accounts", 4);
        row("Northwind Trading").findViewById(R.id.list_menu).performClick();
        tap(main, "Duplicate");
        rows(1);
        shows(main, "Northwind Trading Outlet");
    }

    @Test
    public void detailWithRelatedTab() throws Exception {
        Activity detail = detail("Accounts", 4, "Northwind Trading");
        shows(detail, "Retail");
        shows(detail, "Tags"); // the tags panel's header: the module's label
        tap(detail, "Related");
        tap(detail, "Contacts");
        shows(detail, "Maria Lopez");
    }

    @Test
    public void changeSalesStage() throws Exception {
        Activity detail = detail("Opportunities", 3, "Northwind annual renewal");
        detail.findViewById(R.id.description_layout).performClick();
        tap(detail, "Closed Won");
        shows(detail, "Northwind annual renewal\nClosed Won");
        detail.onBackPressed();
        back(detail, main);
        Screens.waitFor("the stored stage in the list", () -> find(row("Northwind annual renewal"), "Closed Won") != null);
    }

    @Test
    public void createRecord() throws Exception {
        open("Accounts", 4);
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        Activity edit = Screens.next(main);
        field(edit, "Name").setText("Harbor Lights Ltd");
        edit.findViewById(R.id.image_action).performClick();
        back(edit, main);
        rows(5);
        tap(main, "Harbor Lights Ltd");
        shows(Screens.next(main), "Harbor Lights Ltd");
    }

    @Test
    public void requiredFieldLeftEmpty() throws Exception {
        open("Accounts", 4);
        main.findViewById(R.id.main_fragment_add_new_fab).performClick();
        Activity edit = Screens.next(main);
        edit.findViewById(R.id.image_action).performClick();
        Localizer words = Localizer.getInstance(edit);
        assertEquals(words.getString("msg_fill_required_fields"), ShadowToast.getTextOfLatestToast());
        shows(edit, words.getString("msg_is_mandatory"));
    }

    @Test
    public void editRecord() throws Exception {
        Activity detail = detail("Accounts", 4, "Blue Harbor Logistics");
        detail.findViewById(R.id.image_action).performClick();
        Activity edit = Screens.next(detail);
        field(edit, "Name").setText("Blue Harbor Shipping");
        edit.findViewById(R.id.image_action).performClick();
        back(edit, detail);
        shows(detail, "Blue Harbor Shipping");
        detail.onBackPressed();
        back(detail, main);
        shows(main, "Blue Harbor Shipping");
    }

    @Test
    public void deleteRecord() throws Exception {
        Activity detail = detail("Accounts", 4, "Blue Harbor Logistics");
        detail.findViewById(R.id.image_action_two).performClick();
        tap(detail, "Yes");
        back(detail, main);
        rows(3);
        assertNull(find(main.getWindow().getDecorView(), "Blue Harbor Logistics"));
    }

    @Test
    public void linkAndUnlinkRelatedRecord() throws Exception {
        Activity detail = northwindContacts();
        Activity picker = linkPicker(detail);
        Screens.shown(picker.findViewById(R.id.link_act_search_edt), picker.findViewById(R.id.link_record_find_btn));
        ((EditText) picker.findViewById(R.id.link_act_search_edt)).setText("Jonas");
        picker.findViewById(R.id.link_record_find_btn).performClick();
        tap(picker, "Jonas Weber");
        picker.findViewById(R.id.save_record_layout).performClick();
        picker.onBackPressed(); // the first back (in the save) only closed the search
        back(picker, detail);
        shows(detail, "Jonas Weber");
        ((View) find(detail.getWindow().getDecorView(), "Jonas Weber").getParent()).findViewById(R.id.list_menu).performClick();
        tap(detail, "Delete");
        tap(detail, "Yes");
        Screens.waitFor("Jonas Weber unlinked", () -> find(detail.getWindow().getDecorView(), "Jonas Weber") == null);
    }

    @Test
    public void linkPickerBackAfterAFindWithoutHits() throws Exception {
        Activity picker = linkPicker(northwindContacts());
        ((EditText) picker.findViewById(R.id.link_act_search_edt)).setText("Nobody");
        picker.findViewById(R.id.link_record_find_btn).performClick();
        Screens.waitFor("no hits", () -> picker.findViewById(R.id.no_existing_record_found_layout).isShown());
        picker.onBackPressed(); // leaves the search: the whole list again
        shows(picker, "Jonas Weber");
    }

    @Test
    public void linkPickerPagesTheFoundRecords() throws Exception {
        Activity picker = linkPicker(northwindContacts());
        UserPreferences.getInstance().setPaginationLimit("2");
        ((EditText) picker.findViewById(R.id.link_act_search_edt)).setText("a"); // all 3 contacts
        picker.findViewById(R.id.link_record_find_btn).performClick();
        RecyclerView hits = picker.findViewById(R.id.link_record_recyclerview);
        Screens.waitFor("the first page of hits", () -> hits.getAdapter().getItemCount() == 2);
        hits.smoothScrollBy(0, 5000);
        shows(picker, "Priya Raman"); // the second page
    }

    // ---- a user's steps ----

    /** Logs in behind the gate (unless done), opens the module from the drawer and waits for its first page. */
    private void open(String module, int count) throws Exception {
        if (main == null)
            main = Gate.enter();
        Screens.drawer(main, module); // a short screen shows one drawer row at a time: it scrolls to the module's own row
        Screens.waitFor(module + " list", () -> (list = main.findViewById(R.id.record_list)) != null);
        rows(count);
    }

    /** Northwind Trading's detail on its related contacts. */
    private Activity northwindContacts() throws Exception {
        Activity detail = detail("Accounts", 4, "Northwind Trading");
        tap(detail, "Related");
        tap(detail, "Contacts");
        shows(detail, "Maria Lopez");
        return detail;
    }

    /** The picker that links existing contacts to the detail's record, showing its list. */
    private Activity linkPicker(Activity detail) {
        detail.findViewById(R.id.realted_link_with_existing_tv).performClick();
        Activity picker = Screens.next(detail);
        shows(picker, "Jonas Weber");
        return picker;
    }

    private Activity detail(String module, int count, String record) throws Exception {
        open(module, count);
        tap(main, record);
        Activity detail = Screens.next(main);
        shows(detail, record);
        return detail;
    }

    private void filter(String name, int count) {
        main.findViewById(R.id.filterContainerLayout).performClick();
        tap(main, name);
        rows(count);
    }

    private void rows(int count) {
        Screens.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        Screens.shown(list);
    }

    private View row(String text) {
        View v = find(list, text);
        while (v.getParent() != list)
            v = (View) v.getParent();
        return v;
    }
}
