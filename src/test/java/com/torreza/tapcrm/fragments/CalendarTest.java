package com.torreza.tapcrm.fragments;

import static com.torreza.tapcrm.Screens.drawer;
import static com.torreza.tapcrm.Screens.find;
import static com.torreza.tapcrm.Screens.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torreza.tapcrm.Gate;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Screens;
import com.torreza.tapcrm.model.CalendarItem;
import com.torreza.tapcrm.stubserver.StubServers;
import com.torreza.tapcrm.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** The calendar from the drawer: today's list opens a record; the month grid shows counts and a day's list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarTest {
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void seedData() throws Exception {
        StubServers.startAll().reset();
        main = Gate.enter();
        drawer(main, "Calendar");
        Screens.waitFor("the calendar", () -> (list = main.findViewById(R.id.calender_rv)) != null);
    }

    @Test
    public void todayListOpensRecord() {
        rows(3);
        tap(() -> list, "Quarterly account review");
        Activity detail = Screens.next(main);
        Screens.waitFor("the meeting's detail", () -> find(detail.getWindow().getDecorView(), "Video call") != null);
    }

    @Test
    public void monthCountsAndDayList() {
        ((TabLayout) main.findViewById(R.id.calendar_tab_ly)).getTabAt(1).select();
        rows(3);
        View[] day = new View[1];
        // a day of this month with one seeded event: the call two days ago, or early in a month the meeting tomorrow
        boolean early = LocalDate.now().getDayOfMonth() <= 2;
        String date = (early ? LocalDate.now().plusDays(1) : LocalDate.now().minusDays(2)).toString();
        Screens.waitFor("the day's cell", () -> (day[0] = Screens.find(main.findViewById(R.id.pager), v -> v.isShown()
                && v.getTag() instanceof CalendarItem && date.equals(((CalendarItem) v.getTag()).getDate()))) != null);
        assertEquals("1", ((TextView) day[0].findViewById(early ? R.id.meeting_event_tv : R.id.call_event_tv)).getText().toString());
        GridView grid = (GridView) day[0].getParent();
        grid.performItemClick(day[0], grid.getPositionForView(day[0]), 0);
        rows(1);
        String name = early ? "Discovery workshop" : "Introduction call";
        Screens.waitFor("the day's event", () -> find(list, name) != null);
    }

    private void rows(int count) {
        Screens.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        Screens.shown(list, list.getChildAt(0));
    }
}
