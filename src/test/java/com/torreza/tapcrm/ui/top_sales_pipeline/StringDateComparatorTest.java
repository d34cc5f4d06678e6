package com.torreza.tapcrm.ui.top_sales_pipeline;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringDateComparatorTest {
    @Test
    public void ordersDayMonthYearStringsByCalendarDate() {
        List<String> dates = Arrays.asList("01-02-2021", "15-01-2021", "31-12-2020");
        dates.sort(new StringDateComparator());
        assertEquals(Arrays.asList("31-12-2020", "15-01-2021", "01-02-2021"), dates);
    }
}
