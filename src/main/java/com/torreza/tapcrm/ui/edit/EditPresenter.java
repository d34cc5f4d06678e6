package com.torreza.tapcrm.ui.edit;

import com.torreza.tapcrm.ui.base.BasePresenter;
import com.torreza.tapcrm.ui.edit.models.ModelFile;

import ezvcard.VCard;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Presenter of the record edit screen: save, mass update, currencies and card/QR scanning.
 */
public interface EditPresenter<V extends EditView> extends BasePresenter<V> {

    boolean isValidSetupForCardScanner();

    String getScreenTitle();

    boolean showCardScanner();

    void doSaveRecord(HashMap<String, String> selectedRecordMap, ArrayList<ModelFile> files);

    void scanBusinessCard(String filePath);

    String getTelephoneNum(String type, VCard vCard);

    void uploadFilesMultiPart(HashMap<String, String> selectedRecordMap, ArrayList<ModelFile> files);

    void getCurrencyList();

    void doMassUpdate(HashMap<String, String> fieldMap, ArrayList<String> ids);

    void doSaveOpportunityWithRevenueData(HashMap<String, String> selectedRecordMap, JSONArray revenueItems);

    boolean isMassUpdate();
}
