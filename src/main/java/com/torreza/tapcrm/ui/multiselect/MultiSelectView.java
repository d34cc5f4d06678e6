package com.torreza.tapcrm.ui.multiselect;

import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseView;

import java.util.ArrayList;

/**
 * Callbacks of the multi-record picker: the module being picked from and each loaded page of
 * records (plain list or search).
 */
public interface MultiSelectView extends BaseView {

    void getModuleLabel(String moduleName);

    void setResult(ArrayList<ModuleData> records);

    void setSearchResult(ArrayList<ModuleData> records);
}
