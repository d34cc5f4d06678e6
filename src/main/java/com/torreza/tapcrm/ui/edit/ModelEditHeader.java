package com.torreza.tapcrm.ui.edit;

import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * One panel of the edit form: its title and the fields it holds. Panels open expanded.
 */
public class ModelEditHeader<T extends ModelEditData> extends ExpandableGroup<T> {

    public ModelEditHeader(String title, List<T> items) {
        super(title, items);
    }

    public boolean isOpenByDefault() {
        return true;
    }
}
