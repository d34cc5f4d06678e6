package com.torreza.tapcrm.ui.global_search;

import static com.torreza.tapcrm.Screens.item;
import static com.torreza.tapcrm.Screens.tap;
import static com.torreza.tapcrm.Screens.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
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

/** The main screen's toolbar search: matches of all modules grouped per module, narrowed by the module filter; a match opens its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GlobalSearchTest {

    @Test
    public void searchesAllModulesAndOpensAMatch() throws Exception {
        StubServers.startAll().reset();
        MainActivity main = Gate.enter();
        Toolbar bar = main.findViewById(R.id.app_bar_layout);
        Screens.waitFor("the toolbar search", () -> item(bar, "Global Search") != null);
        bar.getMenu().performIdentifierAction(item(bar, "Global Search").getItemId(), 0);
        Screens.waitFor("the search field", () -> item(bar, "Search") != null && item(bar, "Search").isActionViewExpanded());
        ((SearchView) item(bar, "Search").getActionView()).setQuery("northwind", true);
        RecyclerView groups = main.findViewById(R.id.search_recycler);
        Screens.waitFor("matches grouped per module", () -> groups.getAdapter().getItemCount() == 9 && text(groups, "Accounts (2)") != null);
        bar.getMenu().performIdentifierAction(item(bar, "Filter").getItemId(), 0);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.cancel_tv).performClick();
        ListView modules = filter.findViewById(R.id.lead_source_list);
        Screens.waitFor("Contacts down the module list", () -> {
            if (text(modules, "Contacts") != null)
                return true;
            modules.scrollListBy(modules.getHeight() / 2);
            return false;
        });
        text(modules, "Contacts").performClick();
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor("Contacts matches alone", () -> groups.getAdapter().getItemCount() == 1 && text(groups, "Contacts (1)") != null);
        Screens.shown(groups, text(groups, "Maria Lopez"));
        Screens.shown(text(groups, "Administrator")); // the last of the six listed fields: the assigned user
        tap(() -> groups, "Maria Lopez");
        Activity detail = Screens.next(main);
        Screens.waitFor("the detail", () -> text(detail.getWindow().getDecorView(), "Maria Lopez") != null);
    }
}
