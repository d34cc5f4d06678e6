package com.torreza.tapcrm.ui.edit;

import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.ui.base.BaseView;

import ezvcard.VCard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callbacks the edit presenter uses to show progress, the saved record and scanned contact data.
 */
public interface EditView extends BaseView {

    void onViewReady();

    void onRecordSaved(HashMap<String, String> selectedRecordMap);

    void onRelationCreated();

    HashMap<String, String> getParentMap();

    void setupCurrencyView(ArrayList<Currency> currencies);

    void setQRCodeResult(VCard vCard);

    void showEnableOfflineModeDialog(HashMap<String, String> selectedRecordMap, boolean isFileEntered);
}
