package com.torreza.tapcrm.savedsearch;

import static com.torreza.tapcrm.Screens.back;
import static com.torreza.tapcrm.Screens.drawer;
import static com.torreza.tapcrm.Screens.tap;
import static com.torreza.tapcrm.Screens.text;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A saved filter on the Accounts list: created on the filter screen, listed, applied to the list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavedSearchTest {

    @Test
    public void createApplyListAndDeleteSavedFilter() throws Exception {
        StubServers.startAll().reset();
        MainActivity main = Gate.enter();
        RecyclerView list = open(main, 4);
        main.findViewById(R.id.filterContainerLayout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ivCreateNewFilter).performClick();
        Activity form = Screens.next(main);
        View fields = form.findViewById(R.id.save_search_container);
        EditText[] name = new EditText[1];
        Screens.waitFor("the Name criterion", () -> (name[0] = (EditText) Screens.find(fields, v -> v instanceof EditText)) != null);
        name[0].setText("Northwind");
        ((EditText) Screens.find(form.findViewById(R.id.filter_name), v -> v instanceof EditText)).setText("Northwind accounts");
        form.findViewById(R.id.save_search).performClick();
        back(form, main);
        northwindOnly(list);
        // opened again, the list takes its filters from the server and keeps the saved one applied
        list = open(main, 2);
        northwindOnly(list);
        main.findViewById(R.id.filterContainerLayout).performClick();
        View[] name2 = new View[1];
        Screens.waitFor("the saved filter listed", () -> (name2[0] = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Northwind accounts")) != null);
        ((View) name2[0].getParent().getParent()).findViewById(R.id.ivDelete).performClick();
        tap(main, "Delete");
        RecyclerView all = list;
        Screens.waitFor("all 4 accounts again", () -> all.getAdapter().getItemCount() == 4);
    }

    private static RecyclerView open(MainActivity main, int count) {
        drawer(main, "Accounts");
        RecyclerView[] list = new RecyclerView[1];
        Screens.waitFor(count + " accounts", () -> (list[0] = main.findViewById(R.id.record_list)) != null
                && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == count);
        return list[0];
    }

    private static void northwindOnly(RecyclerView list) {
        Screens.waitFor("2 Northwind accounts", () -> list.getAdapter().getItemCount() == 2 && text(list, "Cedar Peak Software") == null
                && text(list, "Northwind Trading") != null);
        Screens.shown(list, text(list, "Northwind Trading"));
    }
}
