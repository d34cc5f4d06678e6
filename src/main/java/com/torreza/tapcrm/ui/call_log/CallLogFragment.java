/*
 * Shows the device's call history in a searchable, pull-to-refresh list and lets the user dial a
 * number or turn a call into a new CRM record. When the view is created the presenter is attached,
 * the list and adapter are built, and permissions are requested; only when every requested
 * permission is granted does a background task read all calls into mArrayList and copy them,
 * newest first, into mFilterList, which the adapter displays. Searching rebuilds mFilterList from
 * mArrayList by contact name. Tapping the create-contact icon hands the number to the presenter,
 * and the onRecordsLoaded callback opens a dialog from which a module can be picked to open the
 * edit screen prefilled from the call.
 */
package com.torreza.tapcrm.ui.call_log;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.RecentRecordAdapter;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionManager;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.Module;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.wickerlabs.logmanager.LogObject;
import com.wickerlabs.logmanager.LogsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class CallLogFragment extends BaseFragment implements CallLogView, SearchView.OnQueryTextListener {

    @BindView(R.id.rvCallLogs)
    RecyclerView rvCallLogs;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.no_data_found_layout)
    NoDataView mNoDataView;

    /**
     * mArrayList keeps every loaded log and mFilterList holds the rows on screen; mFilterList is
     * the same instance given to the adapter, so it is only ever cleared and refilled in place,
     * since reassigning it would leave the adapter showing the old list.
     */
    private ArrayList<LogObject> mArrayList, mFilterList;
    private CallLogAdapter mAdapter;
    private Activity mActivity;
    private MenuItem searchItem;
    private SearchView searchView;

    private Localizer mLocalizer;
    /**
     * True for the first load so a loading dialog is shown; pull-to-refresh sets it to false
     * because the swipe spinner then shows progress, and nothing here sets it back to true.
     */
    private boolean showLoading = true;

    private CallLogPresenterImpl<CallLogView> mPresenter;
    /**
     * The log entry whose create-contact icon was last tapped; the records dialog and the module
     * popup read its number, name, date and duration, so it must be set before fetchSearchRecords
     * is called.
     */
    private LogObject mCurrentLogObject;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_call_log, container, false);
        ButterKnife.bind(this, layout);

        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before askRequiredPermissions reads its preferences and before
        // item clicks are wired to it.
        mPresenter = new CallLogPresenterImpl<>(getActivity());
        mPresenter.setView(this);

        setHasOptionsMenu(true);

        // Runs first because the refresh listener, the permission request and the item-click
        // wiring all use mActivity and mAdapter set up here.
        initialization();
        setRefreshLayout();
        askRequiredPermissions();
        setOnItemClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(mActivity, "call_log_screen", CallLogFragment.class.getSimpleName());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items already in the menu so that only list_menu's items appear.
        menu.clear();
        inflater.inflate(R.menu.list_menu, menu);
        setMenu(menu);
    }

    private void setMenu(Menu menu) {
        searchItem = menu.findItem(R.id.menu_search);
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.ic_menu_search);
        // Throws at once if the search icon cannot be loaded, instead of passing null to the
        // tinting call.
        Utils.changeImageColor(Objects.requireNonNull(drawable), Color.WHITE);
        searchItem.setIcon(drawable);

        searchView = (SearchView) searchItem.getActionView();

        searchView.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.blue_search_rect));
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint("Search Logs");
        // Collapsing the search field restores the full list through filter(""); both handlers
        // return true so the expand and collapse go ahead.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                filter("");
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });

        // search_src_text and search_close_btn are the SearchView's own text field and clear
        // button, tinted here with the theme colour.
        EditText etSearch = searchView.findViewById(R.id.search_src_text);
        etSearch.setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));

        ImageView ivClear = searchView.findViewById(R.id.search_close_btn);
        Utils.changeImageColor(ivClear, Color.parseColor(ThemeFunctions.getThemeColorString()));
    }

    private void askRequiredPermissions() {
        ArrayList<PermissionEnum> permissionList = new ArrayList<>();

        // Call-log and call-phone permissions are asked only when this preference is set; the two
        // contacts permissions are always asked.
        if (mPresenter.getPreferences().isForUnknownSource()) {
            permissionList.add(PermissionEnum.READ_CALL_LOG);
            permissionList.add(PermissionEnum.CALL_PHONE);

        }
        permissionList.add(PermissionEnum.WRITE_CONTACTS);
        permissionList.add(PermissionEnum.READ_CONTACTS);


        PermissionManager.with(mActivity)
                .permissions(permissionList)
                .askagain(false)
                .callback((granted, denied, deniedForever, asked) -> {
                    // Loading starts only when every asked permission was granted. Otherwise a
                    // permanent denial takes precedence: with 4 asked, 3 granted and 1 denied
                    // forever, the settings dialog is shown rather than the retry dialog.
                    if (asked.size() == granted.size()) {
                        new GetContact().execute();
                    } else {
                        if (deniedForever.size() > 0) {
                            showOpenSettingsDialog();
                        } else {
                            if (denied.size() > 0) {
                                showDialog();
                            }
                        }
                    }
                })
                .ask();
    }

    /**
     * Allow asks for the same permissions again, which can lead back to this dialog; Exit leaves
     * the screen through the activity's back handling.
     */
    private void showDialog() {
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(
                mActivity,
                "Allow",
                "Exit",
                "Permission needed.",
                "This app really need this permission to do this operation, Please allow this permission.",
                isConfirmed -> {
                    if (isConfirmed) {
                        askRequiredPermissions();
                    } else {
                        mActivity.onBackPressed();
                    }
                    return false;
                }
        );
    }

    private void showOpenSettingsDialog() {
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(
                mActivity,
                "Open Settings",
                "Exit",
                "Permission needed.",
                "You have denied the permission forever which are important for this feature.Click on open settings to allow it.",
                isConfirmed -> {
                    if (isConfirmed) {
                        openSettings();
                    } else {
                        mActivity.onBackPressed();
                    }
                    return false;
                }
        );
    }

    /**
     * Opens the system details page for this app, where permissions can be switched on; onResume
     * here only tracks the screen, so the list is not reloaded on return unless the user
     * refreshes.
     */
    private void openSettings() {
        Intent settings = new Intent();
        settings.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settings.setData(Uri.fromParts("package", mActivity.getPackageName(), null));
        mActivity.startActivity(settings);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to PermissionManager so that the callback given in
        // askRequiredPermissions is invoked.
        PermissionManager.handleResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads every call off the main thread and fills the lists on the main thread; as an inner
     * class it uses the fragment's fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetContact extends AsyncTask<Void, Void, List<LogObject>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (showLoading) {
                showLoading(getLocalizer().getString("msg_loading"));
            }
        }

        @Override
        protected List<LogObject> doInBackground(Void... voids) {
            return new LogsManager(mActivity).getLogs(LogsManager.ALL_CALLS);
        }

        @Override
        protected void onPostExecute(List<LogObject> logObjects) {
            super.onPostExecute(logObjects);
            // Stops the swipe spinner started by pull-to-refresh; on the first load it is not
            // refreshing, so this does nothing.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }

            if (showLoading) {
                hideLoading();
            }

            if (!logObjects.isEmpty()) {
                mNoDataView.setVisibility(View.GONE);
                // Appends rather than replaces; the refresh listener empties both lists before
                // asking again. mArrayList keeps the order from LogsManager while mFilterList gets
                // a copy that is sorted.
                mArrayList.addAll(logObjects);
                mFilterList.addAll(mArrayList);

                // Comparing o2 against o1 gives descending order: entries dated 200 and 100 end up
                // as 200 then 100, so the newest call is first.
                Collections.sort(mFilterList, (o1, o2) -> Long.compare(o2.getDate(), o1.getDate()));

                mAdapter.notifyDataSetChanged();
            } else {
                mNoDataView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Case-insensitive substring match on the contact name; empty text restores every entry. For
     * example, "an" keeps "Ann" and "Daniel" but drops "Bob".
     */
    private void filter(String text) {
        showLoading(getLocalizer().getString("msg_loading"));

        text = text.toLowerCase();
        // mFilterList is rebuilt from mArrayList on every call, so narrowing a search never loses
        // entries that a later, wider search needs.
        mFilterList.clear();
        if (TextUtils.isEmpty(text)) {
            mFilterList.addAll(mArrayList);
        } else {
            for (LogObject logObject : mArrayList) {
                if (logObject.getContactName().toLowerCase().contains(text)) {
                    mFilterList.add(logObject);
                }
            }
        }

        if (!mFilterList.isEmpty()) {
            mNoDataView.setVisibility(View.GONE);
            Collections.sort(mFilterList, (o1, o2) -> Long.compare(o2.getDate(), o1.getDate()));
            mAdapter.notifyDataSetChanged();

            // The adapter is refreshed at once; the loading dialog is hidden only after 500 ms.
            // When nothing matches, the dialog is hidden at once.
            new Handler().postDelayed(() -> {
                hideLoading();
            }, 500);

        } else {
            // The adapter is still notified when nothing matches so that the rows cleared above
            // disappear from the screen.
            mAdapter.notifyDataSetChanged();
            hideLoading();

            mNoDataView.setVisibility(View.VISIBLE);
        }

    }

    private void initialization() {
        mActivity = getActivity();
        mLocalizer = MainSource.getInstance(mActivity).getLocalizer();
        mArrayList = new ArrayList<>();
        mFilterList = new ArrayList<>();
        // The adapter receives mFilterList itself, so notifyDataSetChanged after in-place changes
        // is enough to redraw the list.
        mAdapter = new CallLogAdapter(mActivity, mFilterList);
        rvCallLogs.setLayoutManager(new LinearLayoutManager(mActivity));
        rvCallLogs.setAdapter(mAdapter);
    }

    private void setRefreshLayout() {
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, ThemeFunctions.getCurrentThemeColor()));
        mRefreshLayout.setOnRefreshListener(() -> {
            // A refresh hides the loading dialog, empties both lists and redraws them, then goes
            // back through the permission check, which reloads the logs only when every permission
            // is granted.
            showLoading = false;

            mArrayList.clear();
            mFilterList.clear();
            mAdapter.notifyDataSetChanged();

            askRequiredPermissions();
        });
    }

    private void setOnItemClick() {
        mAdapter.setOnItemClickListener((view, logObject) -> {
            // Only the create-contact and dial icons are handled; taps on other views in a row are
            // ignored.
            switch (view.getId()) {
                case R.id.ivCreateContact:
                    mCurrentLogObject = logObject;
                    // The log entry is remembered before the lookup so that the records dialog
                    // opened from onRecordsLoaded can show its number.
                    mPresenter.fetchSearchRecords(logObject.getNumber());
                    break;
                case R.id.ivDial:
                    mPresenter.call(logObject.getNumber());
                    break;
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        filter(query);

        // Returning false lets the SearchView carry out its default submit behaviour after
        // filtering.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Filtering runs on submit, not while typing; a change only filters when the text becomes
        // empty, which restores the full list.
        if (TextUtils.isEmpty(newText)) {
            filter(newText);
        }

        return false;
    }

    @Override
    public void onRecordsLoaded(ArrayList<RecentRecordData> items) {
        setUpRecordsDialog(items);
    }

    /**
     * Lists the records found for mCurrentLogObject's number; tapping a record passes that log
     * entry and the record to the presenter's createContact, and an empty result swaps the list
     * for the no-data view.
     */
    private void setUpRecordsDialog(ArrayList<RecentRecordData> items) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.layout_call_log_search, null, false);

        ImageView ivCreateContact = layout.findViewById(R.id.ivCreateContact);
        NoDataView noDataView = layout.findViewById(R.id.no_data_found_layout);
        TextView tvRecordLabel = layout.findViewById(R.id.tvRecordLabel);
        RecyclerView rvSearchResults = layout.findViewById(R.id.rvSearchResults);


        ThemeFunctions.setDrawableColor(ivCreateContact);

        tvRecordLabel.setText("CRM Records for the number:\n" + mCurrentLogObject.getNumber());
        rvSearchResults.setLayoutManager(new LinearLayoutManager(mActivity));
        RecentRecordAdapter adapter = new RecentRecordAdapter(mActivity, items);
        adapter.setMenuEnabled(false);
        rvSearchResults.setAdapter(adapter);

        adapter.setOnItemClickListener((view, item) ->
                mPresenter.createContact(mCurrentLogObject, item));
        if (items.isEmpty()) {
            rvSearchResults.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        mBuilder.setCancelable(true);
        mBuilder.setView(layout);
        // The cancel label comes from the localizer, while the other texts in this dialog are
        // fixed strings.
        mBuilder.setNegativeButton(mLocalizer.getString("lbl_cancel"), (dialogInterface, i) -> dialogInterface.dismiss());

        // show() returns the dialog, which the create-contact popup needs so it can dismiss the
        // dialog; that is why the click listener is set only after this line.
        final AlertDialog alertDialog = mBuilder.show();

        ivCreateContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpMenu(view, alertDialog);
            }
        });
    }

    /**
     * Adds one popup entry per module from getCallLogModules, using the list index as the item id.
     * The click handler maps ids 0 to 3 to Accounts, Contacts, Prospects and Leads in that fixed
     * order, whatever the labels are; any other id leaves moduleName empty and the map new and
     * empty.
     */
    private void showPopUpMenu(View view, AlertDialog dialog) {
        PopupMenu popupMenu = new PopupMenu(mActivity, view);
        Menu menu = popupMenu.getMenu();

        ArrayList<Module> modules = mPresenter.getCallLogModules();

        for (int i = 0; i < modules.size(); i++) {
            menu.add(0, i, i, modules.get(i).getModuleLabel());
        }

        popupMenu.setOnMenuItemClickListener(item -> {
            dialog.dismiss();

            Intent intent = new Intent(mActivity, EditActivity.class);

            String number = mCurrentLogObject.getNumber();
            // When the stored name is just the number, as for a number not saved in contacts, the
            // name field is left empty: a name "5551234" with number "5551234" gives "".
            String name = mCurrentLogObject.getContactName().equalsIgnoreCase(number) ? "" : mCurrentLogObject.getContactName();
            String moduleName = "";

            HashMap<String, String> xmlMap = new HashMap<>();

            switch (item.getItemId()) {
                case 0:
                    moduleName = "Accounts";
                    xmlMap = MainSource.getInstance(mActivity).getDbAdapter().getMap("Accounts", MainSource.getInstance(mActivity).getDbHandler());
                    break;
                case 1:
                    moduleName = "Contacts";
                    xmlMap = MainSource.getInstance(mActivity).getDbAdapter().getMap("Contacts", MainSource.getInstance(mActivity).getDbHandler());
                    break;
                case 2:
                    moduleName = "Prospects";
                    xmlMap = MainSource.getInstance(mActivity).getDbAdapter().getMap("Prospects", MainSource.getInstance(mActivity).getDbHandler());
                    break;
                case 3:
                    moduleName = "Leads";
                    xmlMap = MainSource.getInstance(mActivity).getDbAdapter().getMap("Leads", MainSource.getInstance(mActivity).getDbHandler());
                    break;
            }

            // The call's number fills all three phone fields, and the new record is assigned to
            // the signed-in user by last name and id.
            xmlMap.put("name", name);
            xmlMap.put("phone_mobile", number);
            xmlMap.put("phone_work", number);
            xmlMap.put("phone_office", number);
            xmlMap.put("assigned_user_name", MainSource.getInstance(mActivity).getUserPreferences().getLastName());
            xmlMap.put("assigned_user_id", MainSource.getInstance(mActivity).getUserPreferences().getUserId());

            intent.putExtra("is_add_new", true);
            intent.putExtra("is_create_duplicate", false);
            intent.putExtra("is_from_import_contact", false);
            intent.putExtra("map", xmlMap);
            intent.putExtra("module_name", moduleName);
            // The start date is the call time, and the end date adds getDuration() unchanged to
            // the same timestamp.
            intent.putExtra("start_date", DateTimeUtils.toFullServerDate(new Date(mCurrentLogObject.getDate())));
            intent.putExtra("end_date", DateTimeUtils.toFullServerDate(new Date(mCurrentLogObject.getDate() + mCurrentLogObject.getDuration())));
            intent.putExtra("module_name", moduleName);
            startActivity(intent);

            return true;
        });

        popupMenu.show();
    }
}
