/*
 * Presenter contract for lead conversion: saving chosen modules, exposing the lead's field map,
 * loading modules.
 */
package com.torreza.tapcrm.ui.convert_lead;

import com.torreza.tapcrm.ui.base.BasePresenter;

import java.util.HashMap;

interface ConvertPresenter<V extends ConvertView> extends BasePresenter<V> {
    void doSave();

    HashMap<String, String> getParentMap();

    void getConvertLeadModules();
}
