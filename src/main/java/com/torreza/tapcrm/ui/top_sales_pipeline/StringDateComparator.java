/*
 * Orders strings as day-month-year dates by parsing both and comparing the resulting Date values.
 * If either string cannot be parsed, the pair is reported as equal.
 */
package com.torreza.tapcrm.ui.top_sales_pipeline;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

class StringDateComparator implements Comparator<String> {
    /**
     * SimpleDateFormat keeps mutable parsing state, so one comparator instance should not be
     * shared across threads.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    @Override
    public int compare(String o1, String o2) {
        try {
            Date event1Date = dateFormat.parse(o1);
            Date event2Date = dateFormat.parse(o2);

            return event1Date.compareTo(event2Date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
