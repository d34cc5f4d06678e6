/*
 * Integer codes that each field row reports through getViewType. The adapter's switch maps each
 * code to a layout and holder, and allViewTypes tells isChild which codes are child rows.
 */
package com.torreza.tapcrm.ui.edit;

import java.util.Arrays;
import java.util.List;

public interface ViewType {
    int TEXT = 0;
    int IMAGE = 3;
    int DROPDOWN = 4;
    int DATETIME_COMBO = 5;
    int DATE = 6;
    int MULTI_SELECT_DROPDOWN = 7;
    int RELATE = 8;
    int PARENT = 9;
    int ADDRESS = 10;
    int FRAGMENT = 11;
    int CHECK_BOX = 12;
    int FILE = 13;
    int CURRENCY = 14;
    int TEAM = 15;
    int COLOR = 16;
    int TAG = 17;
    int PHONE = 18;
    int EMAIL = 19;

    List<Integer> allViewTypes = Arrays.asList(
            TEXT, PHONE, FILE, IMAGE, DROPDOWN, DATETIME_COMBO, DATE, MULTI_SELECT_DROPDOWN,
            RELATE, PARENT, ADDRESS, FRAGMENT, CHECK_BOX, CURRENCY, TEAM, COLOR, TAG, EMAIL);
}
