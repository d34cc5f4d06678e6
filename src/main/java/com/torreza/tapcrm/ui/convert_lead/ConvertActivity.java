/*
 * Screen for converting a lead. It lists the modules a lead can be converted into and lets the
 * user either create a new record or pick an existing one for each module, then saves through the
 * presenter. ConvertPresenterImpl fills the list through setupConvertLayout, and the adapter
 * shares that same convertModules list, so changes to its entries followed by notify calls redraw
 * the rows. The create and select flows go out to EditActivity and LinkRecordListActivity carrying
 * the row position, and onActivityResult writes the returned record or selection back into that
 * row. After a successful save the parent map is returned to the caller with RESULT_OK.
 */
package com.torreza.tapcrm.ui.convert_lead;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.LinkRecordListActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.ConvertModule;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class ConvertActivity extends BaseActivity implements ConvertView, ConvertAdapter.OnConvertLeadActionListener {

    @BindView(R.id.convert_module_list)
    RecyclerView convertModuleRecyclerView;

    @BindView(R.id.screen_title)
    TextView screenTitle;

    @BindView(R.id.save_record_layout)
    LinearLayout saveBtn;

    @BindView(R.id.link_save_selection_tv)
    TextView saveText;

    @BindView(R.id.no_data_view)
    NoDataView noDataView;

    /**
     * Backing list shared with the adapter; it is changed in place and never replaced, so the
     * adapter keeps seeing the current rows.
     */
    private ArrayList<ConvertModule> convertModules;

    private ConvertAdapter adpater;

    private ConvertPresenter<ConvertView> convertPresenter;

    /**
     * Request codes used by onActivityResult to tell editor results apart from selection results.
     */
    private final int REQ_CREATE_EDIT = 984;

    private final int REQ_SELECT = 516;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it.
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_convert);
        // Views are bound before init, because init uses the recycler view and the toolbar views.
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        convertModules = new ArrayList<>();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        convertModuleRecyclerView.setLayoutManager(layoutManager);
        // The presenter must exist and have its view set before the adapter is built, since the
        // adapter takes both the presenter and its parent map.
        convertPresenter = new ConvertPresenterImpl<>(this);
        convertPresenter.setView(this);
        adpater = new ConvertAdapter(this, convertModules, convertPresenter.getParentMap(), convertPresenter);
        adpater.setOnConvertLeadActionListener(this);
        convertModuleRecyclerView.setAdapter(adpater);
        // Modules are requested only after the adapter is attached, so the presenter's
        // setupConvertLayout callback finds the shared list ready.
        convertPresenter.getConvertLeadModules();
        manageToolbar();
    }

    private void manageToolbar() {
        // The title reads as the localized convert label followed by the singular label of the
        // Leads module.
        screenTitle.setText((String.format("%s %s", getLocalizer().getString("lbl_convert"),
                convertPresenter.getDataHelper().getDbHandler().getModuleSingularLabel("Leads"))));
        saveBtn.setVisibility(View.VISIBLE);
        saveText.setText(getLocalizer().getString("lbl_save"));
    }

    @OnClick(R.id.save_record_layout)
    void onSave() {
        convertPresenter.doSave();
    }

    @OnClick({R.id.back_btn, R.id.screen_title})
    void onBack() {
        onBackPressed();
    }

    @Override
    public void setupConvertLayout(ArrayList<ConvertModule> modules) {
        // The empty view is hidden first so a non-empty result clears an earlier empty state; an
        // empty module list shows it again through onNoData.
        noDataView.setVisibility(View.GONE);
        convertModules.clear();
        convertModules.addAll(modules);
        adpater.notifyDataSetChanged();
        if (modules.isEmpty())
            onNoData();
    }

    @Override
    public ArrayList<ConvertModule> getUpdatedConvertModules() {
        // Returns the live list, so the presenter reads the user's current choices for each row.
        return convertModules;
    }

    @Override
    public void onError(String message) {
        // Choosing retry performs a click on the save layout, which reruns doSave; the callback
        // returns false in either case.
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(this, getLocalizer().getString("lbl_retry"),
                getLocalizer().getString("lbl_cancel"), null,
                message, retry -> {
                    if (retry)
                        saveBtn.performClick();
                    return false;
                });
    }

    @Override
    public void onSuccess(String message) {
        // The parent map goes back to the caller with RESULT_OK before the screen is left through
        // onBackPressed.
        Constants.displayToast(this, message);
        Intent intent = new Intent();
        intent.putExtra("map", convertPresenter.getParentMap());
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public void onValidationError(String message) {
        CustomAlertDialog.showAlertDialog(this, null, message);
    }

    @Override
    public void onCreateNew(ConvertModule model, int position) {
        // Opens the editor for this row, prefilled with the row's own record map when it has one
        // and with the module's default map otherwise; is_add_new tells the editor which case
        // applies.
        Intent createRecordIntent = new Intent(this, EditActivity.class);
        HashMap<String, String> defaultMap = convertPresenter.getDataHelper().getDbAdapter().getMap(model.getModuleName(),
                AppController.mainSource.getDbHandler());
        boolean hasData = model.getModuleData().map != null && !model.getModuleData().map.isEmpty();
        // For Accounts the default name is seeded from account_name; this only matters when the
        // row has no data, since the map is otherwise replaced.
        if (model.getModuleName().equals("Accounts"))
            defaultMap.put("name", defaultMap.get("account_name"));
        if (hasData)
            defaultMap = model.getModuleData().map;

        createRecordIntent.putExtra("map", defaultMap);
        createRecordIntent.putExtra("is_add_new", !hasData);
        createRecordIntent.putExtra("module_name", model.getModuleName());
        createRecordIntent.putExtra("pos", position);
        // pos lets the editor's result be written back to the same row.
        createRecordIntent.putExtra("convert", true);
        startActivityForResult(createRecordIntent, REQ_CREATE_EDIT);
    }

    @Override
    public void onSelect(ConvertModule model, int position) {
        // Opens a record picker for the row's module, carrying pos so the selection returns to the
        // right row.
        Intent selectRecordIntent = new Intent(this, LinkRecordListActivity.class);
        selectRecordIntent.putExtra("module_name", model.getModuleName());
        selectRecordIntent.putExtra("pos", position);
        selectRecordIntent.putExtra("is_from_convert", true);
        startActivityForResult(selectRecordIntent, REQ_SELECT);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches ignore cancelled results and a missing or negative pos.
        switch (requestCode) {
            case REQ_SELECT:
                if (resultCode == Activity.RESULT_OK) {
                    int pos = data.getIntExtra("pos", -1);
                    if (pos >= 0) {
                        String selectedId = data.getStringExtra("id");
                        // Picking an existing record clears the row's created data, so a row holds
                        // either a selected id or new record data, never both.
                        convertModules.get(pos).setSelectedId(selectedId);
                        convertModules.get(pos).setSelectedName(data.getStringExtra("name"));
                        convertModules.get(pos).setModuleData(new ModuleData(null));
                        adpater.notifyItemChanged(pos);
                    }
                }
                break;
            case REQ_CREATE_EDIT:
                if (resultCode == Activity.RESULT_OK) {
                    int pos = data.getIntExtra("pos", -1);
                    if (pos >= 0) {
                        // The editor returns the edited field map; storing it clears any earlier
                        // selection for the row.
                        HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("map");
                        convertModules.get(pos).setModuleData(new ModuleData(map));
                        convertModules.get(pos).setSelectedId(null);
                        adpater.notifyItemChanged(pos);
                    }
                }
                break;
        }
    }

    /**
     * Duplicate notices are ignored on this screen.
     */
    @Override
    public void onDuplicateFound(String module) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A screen view is recorded on every resume under a fixed screen name.
        AppController.getInstance().trackScreenView(this, "convert_lead_screen");
    }

    @Override
    public void onNoData() {
        // Hiding the save layout on the empty state leaves nothing that can be submitted.
        super.onNoData();
        noDataView.setVisibility(View.VISIBLE);
        saveBtn.setVisibility(View.GONE);
    }
}
