package com.torreza.tapcrm.ui.edit;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.torreza.tapcrm.ImageAttachmentActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.qrscanner.SimpleScannerActivity;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.edit.models.ModelFile;
import com.torreza.tapcrm.ui.edit.models.ModelRelate;
import com.torreza.tapcrm.ui.edit.viewholders.AddressViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.FileViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.ParentRelateViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.RelateViewHolder;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.LocalFileUtils;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Create / edit / duplicate / mass-update form of a record, built from the module's edit layout.
 * Saving sends the fields to the server, or stores them locally when offline.
 */
public class EditActivity extends BaseActivity implements EditView {

    private static final int RC_SCAN_CARD = 920;
    private static final int RC_SCAN_QR_CODE = 925;

    /**
     * The record picked for a parent relate field; cleared when that field is cleared.
     */
    public static HashMap<String, String> mParentValueMap;

    private EditPresenterImpl<EditView> presenter;
    private CustomEditView customEditView;
    private HashMap<String, String> recordMap;
    private String moduleName;
    private ModelEditData selectedItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.lockPortraitOnPhones(this);
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_edit);
        mParentValueMap = null;
        recordMap = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        moduleName = getIntent().getStringExtra("module_name");
        customEditView = findViewById(R.id.custom_edit_view);

        presenter = new EditPresenterImpl<>(this);
        presenter.setView(this);
        ((TextView) findViewById(R.id.screen_title)).setText(presenter.getScreenTitle());
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.image_action).setOnClickListener(v -> saveRecord());
        ImageView ivScanCard = findViewById(R.id.ivScanCard);
        ivScanCard.setVisibility(presenter.showCardScanner() && !presenter.isMassUpdate() ? View.VISIBLE : View.GONE);
        ivScanCard.setOnClickListener(v -> {
            // The scanner menu is offered when QR scanning or card scanning is enabled.
            if (getPreferences().isQRCodeEnabled() || getPreferences().isCardScannerEnabled())
                showScannerMenu(v);
            else
                toast(getLocalizer().getString("msg_qr_scanner_disable"));
        });
        presenter.getCurrencyList();
    }

    /**
     * Business card (camera or gallery, read by the card reader) or a QR code holding a vCard.
     */
    private void showScannerMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenuInflater().inflate(R.menu.menu_popup_qrcodereader, popup.getMenu());
        popup.getMenu().getItem(0).setTitle(getLocalizer().getString("lbl_business_card"));
        popup.getMenu().getItem(1).setTitle(getLocalizer().getString("lbl_v_card"));
        MenuItem card = popup.getMenu().findItem(R.id.popup_card);
        popup.getMenuInflater().inflate(R.menu.menu_popup_sub_menu, card.getSubMenu());
        card.getSubMenu().getItem(0).setTitle(getLocalizer().getString("lbl_camera"));
        card.getSubMenu().getItem(1).setTitle(getLocalizer().getString("lbl_gallery"));
        popup.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.popup_qr_code) {
                if (getPreferences().isQRCodeEnabled())
                    startActivityForResult(new Intent(this, SimpleScannerActivity.class), RC_SCAN_QR_CODE);
                else
                    toast(getLocalizer().getString("msg_qr_scanner_disable"));
            } else if ((id == R.id.popup_camera || id == R.id.popup_gallery) && presenter.isValidSetupForCardScanner()) {
                Intent intent = new Intent(this, ImageAttachmentActivity.class);
                if (id == R.id.popup_camera)
                    intent.putExtra("camera", true);
                startActivityForResult(intent, RC_SCAN_CARD);
            }
            return true;
        });
        popup.show();
    }

    @Override
    public void onViewReady() {
        customEditView.setUpLayout(moduleName, new ModuleData(recordMap), presenter.isMassUpdate(),
                getIntent().getBooleanExtra("is_add_new", false),
                getIntent().getBooleanExtra("is_for_add_opp_revenue_item", false), presenter.isFromConvert());
        if (customEditView.getAdapter() != null)
            customEditView.getAdapter().setItemClickListener((view, model, position) -> selectedItem = (ModelEditData) model);
        // A tour expense (added from its tour plan, or of one) takes the tour category: the plan's relation, advance and balance.
        if (moduleName.equalsIgnoreCase("oepl_Tour_Expenses"))
            customEditView.setUpExpenseCategorySpinner(recordMap, "oepl_Tour_Planning".equals(getIntent().getStringExtra("parent_module_name"))
                    || !TextUtils.isEmpty(recordMap.get("oepl_tour_planning_oepl_tour_expenses_1oepl_tour_planning_ida")) ? "tour" : "general");
    }

    private void saveRecord() {
        Utils.hideKeyBoard(this);
        if (!customEditView.isLayoutAvailable())
            return;
        HashMap<String, String> map = customEditView.getSaveMap(new HashMap<>(recordMap));
        // null: a required field is empty or a value is invalid; the fields show the errors.
        if (map == null) {
            toast(getLocalizer().getString("msg_fill_required_fields"));
            return;
        }
        if (presenter.isFromConvert()) {
            // A record for a lead's conversion is handed back, not saved: mob_convertLead creates it.
            recordMap = map;
            finishWithResult();
        } else if (presenter.isMassUpdate())
            presenter.doMassUpdate(map, (ArrayList<String>) getIntent().getSerializableExtra("selected_ids"));
        else if (!Utils.isInternetAvailable(this))
            presenter.saveRecordOffline(map, customEditView.hasAttachment() || !customEditView.getImageList().isEmpty());
        else if ("Opportunities".equals(moduleName) && getPreferences().isAddRevenuePanel(moduleName)
                && !getIntent().getBooleanExtra("is_for_add_opp_revenue_item", false))
            presenter.doSaveOpportunityWithRevenueData(map, customEditView.getRevenueLineItemsParams());
        else
            presenter.doSaveRecord(map, customEditView.getImageList());
    }

    @Override
    public void onRecordSaved(HashMap<String, String> selectedRecordMap) {
        hideLoading();
        recordMap = selectedRecordMap;
        HashMap<String, String> parentMap = getParentMap();
        if (presenter.isCreateRelationship() && parentMap != null && !parentMap.isEmpty() && Utils.isInternetAvailable(this))
            presenter.createRelationShip(selectedRecordMap, parentMap);
        else
            finishWithResult();
    }

    @Override
    public void onRelationCreated() {
        finishWithResult();
    }

    private void finishWithResult() {
        // Screens showing records (the calendar's counts...) reload when they come back.
        Function.is_record_edit = true;
        Intent intent = new Intent();
        intent.putExtra("map", recordMap);
        intent.putExtra("module_name", moduleName);
        intent.putExtra("pos", getIntent().getIntExtra("pos", -1));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public HashMap<String, String> getParentMap() {
        HashMap<String, String> parentMap = (HashMap<String, String>) getIntent().getSerializableExtra("parent_map");
        // The related-records tab passes only the parent's id.
        if (parentMap == null && getIntent().hasExtra("parent_id")) {
            parentMap = new HashMap<>();
            parentMap.put("id", getIntent().getStringExtra("parent_id"));
        }
        return parentMap;
    }

    @Override
    public void setupCurrencyView(ArrayList<Currency> currencies) {
        customEditView.setupCurrencyView(currencies, recordMap.get("currency_id"));
    }

    /**
     * Fills the layout's name, title, phone, e-mail, website and address fields from a scanned card or vCard.
     */
    public void setQRCodeResult(VCard card) {
        if (card == null) {
            toast(getLocalizer().getString("msg_invalid_qr_code"));
            return;
        }
        String first = card.getStructuredName() == null || card.getStructuredName().getGiven() == null ? "" : card.getStructuredName().getGiven();
        String last = card.getStructuredName() == null || card.getStructuredName().getFamily() == null ? "" : card.getStructuredName().getFamily();
        String org = card.getOrganization() == null || card.getOrganization().getValues().isEmpty() ? "" : card.getOrganization().getValues().get(0);
        HashMap<String, String> values = new HashMap<>();
        values.put("name", moduleName.equals("Accounts") ? org : (first + " " + last).trim());
        values.put("first_name", first);
        values.put("last_name", last);
        values.put("account_name", org);
        values.put("title", card.getTitles().isEmpty() ? "" : card.getTitles().get(0).getValue());
        values.put("phone_mobile", presenter.getTelephoneNum("cell", card));
        values.put("phone_work", presenter.getTelephoneNum("work", card));
        values.put("phone_fax", presenter.getTelephoneNum("fax", card));
        values.put("email1", card.getEmails().isEmpty() ? "" : card.getEmails().get(0).getValue());
        values.put("website", card.getUrls().isEmpty() ? "" : card.getUrls().get(0).getValue());
        // The card's first address fills the person's primary and the company's billing address.
        ezvcard.property.Address adr = card.getAddresses().isEmpty() ? null : card.getAddresses().get(0);
        for (String group : adr == null ? new String[0] : new String[]{"primary_address_", "billing_address_"}) {
            values.put(group + "street", adr.getStreetAddressFull());
            values.put(group + "city", adr.getLocality());
            values.put(group + "state", adr.getRegion());
            values.put(group + "postalcode", adr.getPostalCode());
            values.put(group + "country", adr.getCountry());
        }
        for (String field : values.keySet()) {
            ModelEditData item = customEditView.getAdapter().getValue(field);
            if (item != null && !TextUtils.isEmpty(values.get(field))) {
                item.setValue(values.get(field));
                // A phone field's numbers are its rows; the save joins them into the value.
                if (!item.getPhoneNumbers().isEmpty())
                    item.getPhoneNumbers().get(0).setValue(values.get(field));
                // The e-mail field's addresses are its rows; the save writes them as its value.
                if (!item.getEmails().isEmpty())
                    item.getEmails().get(0).setEmailAddress(values.get(field));
                customEditView.getAdapter().setValue(item, false);
            }
        }
        customEditView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showEnableOfflineModeDialog(HashMap<String, String> selectedRecordMap, boolean isFileEntered) {
        CustomAlertDialog.showEnableOfflineModeDialog(this, accepted -> {
            if (accepted) {
                getPreferences().enableOfflineMode(true);
                presenter.saveRecordOffline(selectedRecordMap, isFileEntered);
            }
            return false;
        });
    }

    public void setCreateRelation(boolean createRelation) {
        presenter.setCreateRelationship(createRelation);
    }

    public void setExpenseCategory(String category) {
        customEditView.getAdapter().setExpenseCategory(category);
    }

    public String getTourStartDate() {
        return getFieldValue("oepl_start_date");
    }

    public String getTourEndDate() {
        return getFieldValue("oepl_end_date");
    }

    private String getFieldValue(String fieldName) {
        ModelEditData item = customEditView.getAdapter().getValue(fieldName);
        return item == null ? null : item.getValue();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        customEditView.setRevenueLineItemFragment(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null)
            return;
        if (requestCode == RC_SCAN_CARD) {
            presenter.scanBusinessCard(data.getStringExtra("data"));
            return;
        }
        if (requestCode == RC_SCAN_QR_CODE) {
            String vCard = data.getStringExtra("vCARD");
            // Only the first vCard in the scanned text is applied.
            setQRCodeResult(vCard == null ? null : Ezvcard.parse(vCard).first());
            return;
        }
        if (selectedItem == null)
            return;
        switch (requestCode) {
            case RelateViewHolder.REQ_RELATE:
            case ParentRelateViewHolder.REQ_PARENT_RELATE:
                // The picked record (id, name) comes as "relateMap"; "map" is the caller's record.
                HashMap<String, String> picked = (HashMap<String, String>) data.getSerializableExtra("relateMap");
                if (!(selectedItem instanceof ModelRelate) || picked == null)
                    return;
                ModelRelate relate = (ModelRelate) selectedItem;
                if (requestCode == ParentRelateViewHolder.REQ_PARENT_RELATE) {
                    relate.setParentId(picked.get("id"));
                    relate.setParentName(picked.get("name"));
                    mParentValueMap = (HashMap<String, String>) data.getSerializableExtra("relateMap");
                } else {
                    relate.setValue(picked.get("name"));
                    relate.setIdValue(picked.get("id"));
                }
                customEditView.getAdapter().setValue(relate);
                break;
            case FileViewHolder.RC_IMAGE_ATTACHMENT:
            case FileViewHolder.RC_ATTACHMENT:
            case FileViewHolder.RC_DOC_ATTACHMENT:
                String path = requestCode == FileViewHolder.RC_DOC_ATTACHMENT && data.getData() != null
                        ? LocalFileUtils.getPath(this, data.getData()) : data.getStringExtra("data");
                if (!(selectedItem instanceof ModelFile) || path == null)
                    return;
                ModelFile file = (ModelFile) selectedItem;
                file.setFilePath(path);
                file.setFileName(new File(path).getName());
                file.setValue(file.getFileName());
                customEditView.getAdapter().setValue(file);
                break;
            case AddressViewHolder.REQ_MAP_VIEW:
                // LineItemFragment's own 798 comes back through the fragment's result registry, not as 798 here.
                // The first address found fills the clicked address's fields; a missing part clears its field.
                ArrayList<Address> addresses = data.getParcelableArrayListExtra("address_list");
                if (addresses == null || addresses.isEmpty() || addresses.get(0) == null)
                    return;
                Address address = addresses.get(0);
                String prefix = selectedItem.getFieldName().substring(0, selectedItem.getFieldName().lastIndexOf('_') + 1);
                HashMap<String, String> parts = new HashMap<>();
                parts.put("street", address.getAddressLine(0));
                parts.put("city", address.getLocality());
                parts.put("state", address.getAdminArea());
                parts.put("postalcode", address.getPostalCode());
                parts.put("country", address.getCountryName());
                for (String part : parts.keySet()) {
                    ModelEditData item = customEditView.getAdapter().getValue(prefix + part);
                    if (item != null) {
                        item.setValue(parts.get(part) == null ? "" : parts.get(part));
                        customEditView.getAdapter().setValue(item, false);
                    }
                }
                customEditView.getAdapter().notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // An open extra panel (line items, reminders...) closes first.
        if (customEditView.isBottomSheetCollapsed())
            super.onBackPressed();
    }
}
