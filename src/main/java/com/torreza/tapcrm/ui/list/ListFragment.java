package com.torreza.tapcrm.ui.list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionButton;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.RelateFieldsActivity;
import com.torreza.tapcrm.adapters.NewListAdapter;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.SortCriteria;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.checkin.CheckInActivity;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.ui.survey.survey_list.SurveyListActivity;
import com.torreza.tapcrm.ui.technician_task.TechnicianTaskActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A module's record list: saved and local filters, sort, search, paging, the row actions (open,
 * edit, delete, find duplicates, take survey, check out) and, on a long press, the mass actions
 * on the selected rows (delete, export, add to target list, mass update).
 */
public class ListFragment extends BaseFragment implements ListView, NewListAdapter.OnListItemActionListener {

    private static final int REQ_RECORD = 101;
    private static final int REQ_FILTER = 102;
    private static final int REQ_TARGET_LIST = 103;
    private static final int REQ_PICK_CONTACT = 104;
    private static final int REQ_CONTACTS_PERMISSION = 105;

    LinearLayout filterContainerLayout;
    TextView tvCurrentFilter;
    RecyclerView recordRecyclerView;
    SwipeRefreshLayout refreshLayout;
    NoDataView noDataView;
    LinearLayout recordListSelectionLayout;
    FloatingActionButton fab;
    ImageView sortIv;
    ImageView nearByMap;
    ImageView ivTechnicianTask;

    private ListPresenter<ListView> presenter;
    private NewListAdapter adapter;
    private Unbinder unbinder;
    private ArrayList<SearchFilter> filters = new ArrayList<>();
    private int selectedFilterPosition = -1;
    private boolean isLoading;

    public static ListFragment getInstance(Bundle bundle) {
        ListFragment fragment = new ListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        presenter = new ListPresenterImpl<>(getActivity(), getArguments() == null ? new Bundle() : getArguments());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recordRecyclerView.setLayoutManager(layoutManager);
        adapter = new NewListAdapter(getActivity(), presenter.getModuleList(), presenter.getDataHelper().getDbAdapter(), presenter.getModuleName());
        adapter.setSubModule(presenter.getSubModuleName());
        adapter.setModuleLabel(presenter.getModuleLabel());
        adapter.setShowCounterLayout(getArguments() != null && getArguments().getBoolean("showCounter"));
        adapter.setDuplicateEnable(presenter.getRule("is_duplicate_enable"));
        // An account can take a survey where the server offers the survey module.
        adapter.setShowTakeSurvey("Accounts".equals(presenter.getModuleName())
                && presenter.getDataHelper().getDbHandler().isModuleEnable("bc_survey"));
        adapter.setOnListItemActionListener(this);
        recordRecyclerView.setAdapter(adapter);
        recordRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A null row is the "loading more" footer; the presenter keeps paging while it is there.
                if (!isLoading && presenter.hasMoreData() && dy > 0
                        && layoutManager.findLastVisibleItemPosition() >= presenter.getModuleList().size() - 1) {
                    isLoading = true;
                    presenter.getModuleList().add(null);
                    adapter.notifyItemInserted(presenter.getModuleList().size() - 1);
                    presenter.fetchModuleRecords(false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> presenter.fetchModuleRecords(false));

        fab.setVisibility(presenter.getRule("is_fab_enable") ? View.VISIBLE : View.GONE);
        nearByMap.setVisibility(presenter.getRule("is_geocode_enable") ? View.VISIBLE : View.GONE);
        ivTechnicianTask.setVisibility("Tasks".equals(presenter.getModuleName()) ? View.VISIBLE : View.GONE);
        setUpSelectionBar();
        presenter.setView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        if (!presenter.getRule("is_search_enable"))
            return;
        MenuItem item = menu.add(getLocalizer().getString("lbl_search"));
        SearchView searchView = new SearchView(requireContext());
        item.setActionView(searchView);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        item.setIcon(android.R.drawable.ic_menu_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                presenter.fetchModuleSearchRecords(query.trim(), true);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                presenter.reloadModuleList();
                return true;
            }
        });
    }

    void showFilterDialog() {
        if (filters.isEmpty())
            return;
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.filter_dialog_layout, null, false);
        ((TextView) view.findViewById(R.id.tvSelectFilter)).setText(getLocalizer().getString("lbl_select_filter"));
        NewFilterAdapter filterAdapter = new NewFilterAdapter(requireActivity(), filters);
        filterAdapter.setCurrentFilter(getCurrentFilter());
        RecyclerView rvFilters = view.findViewById(R.id.rvFilters);
        rvFilters.setLayoutManager(new LinearLayoutManager(requireActivity()));
        rvFilters.setAdapter(filterAdapter);
        AlertDialog dialog = new AlertDialog.Builder(requireActivity()).setView(view).show();
        filterAdapter.setOnItemClickListener((v, filter) -> {
            if (v.getId() == R.id.ivDelete) {
                CustomAlertDialog.showCallBackAlertDialogWithCustomButton(getActivity(), getLocalizer().getString("lbl_delete"),
                        getLocalizer().getString("lbl_cancel"), getLocalizer().getString("msg_delete_search_filter_confirm"),
                        getLocalizer().getString("msg_are_you_sure"), confirmed -> {
                            if (confirmed) {
                                dialog.dismiss();
                                presenter.deleteFilter(filter);
                            }
                            return false;
                        });
                return;
            }
            dialog.dismiss();
            if (v.getId() == R.id.ivEdit)
                presenter.editFilter(filter);
            else
                presenter.doFilter(filter);
        });
        view.findViewById(R.id.ivCreateNewFilter).setOnClickListener(v -> {
            dialog.dismiss();
            presenter.doFilter(new SearchFilter("new", getLocalizer().getString("lbl_create_filter"), "new", false));
        });
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setText(getLocalizer().getString("lbl_cancel"));
        tvCancel.setOnClickListener(v -> dialog.dismiss());
    }

    void onFabClick(View view) {
        // A module the device's contacts can fill offers importing one besides a blank record.
        if (!presenter.canImportContact()) {
            presenter.addNewRecord(null, null);
            return;
        }
        String[] choices = {getLocalizer().getString("lbl_create_new"), getLocalizer().getString("lbl_import_contact")};
        new AlertDialog.Builder(requireActivity())
                .setItems(choices, (dialog, which) -> {
                    if (which == 0)
                        presenter.addNewRecord(null, null);
                    else
                        pickContact();
                })
                .show();
    }

    private void pickContact() {
        if (requireContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQ_CONTACTS_PERMISSION);
            return;
        }
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQ_PICK_CONTACT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_CONTACTS_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            pickContact();
    }

    /**
     * The selection bar offers the mass actions the module allows; each acts on the selected rows.
     */
    private void setUpSelectionBar() {
        setUpMassAction(R.id.tvMassDelete, "lbl_delete", presenter.getRule("can_mass_delete"), () ->
                CustomAlertDialog.showCallBackAlertDialog(getActivity(), null, getLocalizer().getString("msg_delete_record"), accepted -> {
                    if (accepted)
                        presenter.doMassDelete(new ArrayList<>(adapter.getSelectedIds()));
                    return false;
                }));
        setUpMassAction(R.id.tvMassExport, "lbl_export", presenter.getRule("can_export"), () ->
                presenter.export(new ArrayList<>(adapter.getSelectedIds())));
        setUpMassAction(R.id.tvAddToTargetList, "lbl_add_to_target_list", presenter.canAddToTargetList(), () -> {
            Intent intent = new Intent(getActivity(), RelateFieldsActivity.class);
            intent.putExtra("module_name", "ProspectLists");
            startActivityForResult(intent, REQ_TARGET_LIST);
        });
        setUpMassAction(R.id.tvMassUpdate, "lbl_mass_update", presenter.getRule("can_mass_update"), () -> {
            Intent intent = new Intent(getActivity(), EditActivity.class);
            intent.putExtra("isMassUpdate", true);
            intent.putExtra("map", new HashMap<String, String>());
            intent.putExtra("module_name", presenter.getModuleName());
            intent.putExtra("selected_ids", new ArrayList<>(adapter.getSelectedIds()));
            startActivityForResult(intent, REQ_RECORD);
        });
    }

    private void setUpMassAction(int id, String label, boolean allowed, Runnable action) {
        TextView tv = recordListSelectionLayout.findViewById(id);
        tv.setText(getLocalizer().getString(label));
        tv.setVisibility(allowed ? View.VISIBLE : View.GONE);
        tv.setOnClickListener(v -> {
            if (adapter.getSelectedItemCount() > 0)
                action.run();
        });
    }

    private void showSelection() {
        int count = adapter.getSelectedItemCount();
        if (count == 0) {
            endSelection();
            return;
        }
        recordListSelectionLayout.setVisibility(View.VISIBLE);
        ((TextView) recordListSelectionLayout.findViewById(R.id.tvSelectedCount)).setText(String.valueOf(count));
    }

    private void endSelection() {
        adapter.setSelectionMode(false);
        adapter.clearSelections();
        if (recordListSelectionLayout != null)
            recordListSelectionLayout.setVisibility(View.GONE);
    }

    void onSortClick(View view) {
        presenter.loadSortCriteria();
    }

    void onNearByClick() {
        presenter.goToNearByScreen();
    }

    void showTechnicianTasks() {
        startActivity(new Intent(getActivity(), TechnicianTaskActivity.class));
    }

    private void showRecords() {
        presenter.getModuleList().remove(null);
        isLoading = false;
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        boolean empty = presenter.getModuleList().isEmpty();
        noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty)
            noDataView.setTitle(getLocalizer().getString("lbl_no_data_found"), 0);
    }

    @Override
    public void onChangeModuleRecords(ArrayList<ModuleData> list, boolean hasMoreData) {
        if (getView() != null)
            showRecords();
    }

    @Override
    public void onLoadSortCriteria(ArrayList<String> columns, SortCriteria sort) {
        if (columns == null || columns.isEmpty()) {
            toast(getLocalizer().getString("msg_no_sort_fields"));
            return;
        }
        String[] names = new String[columns.size() * 2];
        for (int i = 0; i < columns.size(); i++) {
            names[i * 2] = columns.get(i) + " \u2191";
            names[i * 2 + 1] = columns.get(i) + " \u2193";
        }
        new AlertDialog.Builder(requireActivity())
                .setTitle(getLocalizer().getString("lbl_sort_by"))
                .setItems(names, (dialog, which) -> presenter.sortList(columns.get(which / 2), which % 2 == 0))
                .show();
    }

    @Override
    public void onSuccessfulMassDelete() {
        endSelection();
        presenter.fetchModuleRecords(true);
    }

    @Override
    public void onSuccessfulDelete() {
        presenter.fetchModuleRecords(true);
    }

    @Override
    public void onRecordsLinked() {
        presenter.fetchModuleRecords(true);
    }

    @Override
    public void onRecordsAddedToTargetList(boolean success) {
        toast(getLocalizer().getString(success ? "msg_added_to_target_list" : "msg_not_added_to_target_list"));
        if (success)
            endSelection();
    }

    @Override
    public void onExported(String filePath) {
        endSelection();
        toast(filePath);
    }

    @Override
    public void onLoadFilters(ArrayList<SearchFilter> list, int position) {
        filters = list;
        // -1: the shown filter was removed, so the first one is shown instead.
        selectFilter(position < 0 || position >= list.size() ? 0 : position);
    }

    private void selectFilter(int position) {
        if (filters.isEmpty()) {
            presenter.fetchModuleRecords(true);
            return;
        }
        selectedFilterPosition = position;
        tvCurrentFilter.setText(filters.get(position).getName());
        presenter.saveFilter(filters.get(position).getId());
        presenter.fetchModuleRecords(true);
    }

    @Override
    public ArrayList<SearchFilter> getFilters() {
        return filters;
    }

    @Override
    public SearchFilter getCurrentFilter() {
        return selectedFilterPosition < 0 || selectedFilterPosition >= filters.size() ? null : filters.get(selectedFilterPosition);
    }

    @Override
    public int getSelectedFilterPosition() {
        return selectedFilterPosition;
    }

    @Override
    public void onNearBy(Intent mapIntent) {
        startActivity(mapIntent);
    }

    @Override
    public void onAddNewRecord(Intent intent) {
        startActivityForResult(intent, REQ_RECORD);
    }

    @Override
    public void onBrandingStatusChanged() {
        presenter.fetchModuleRecords(true);
    }

    @Override
    public void onShowUpdateDialog(boolean show) {
        if (!show)
            return;
        CustomAlertDialog.showCallBackAlertDialog(getActivity(), null, getLocalizer().getString("msg_layout_updated"), accepted -> {
            if (accepted)
                presenter.recreateStructure();
            else
                presenter.updateAskForUpdate(false);
            return false;
        });
    }

    @Override
    public void isLayoutSet(boolean set, boolean hasFilter) {
        // Without a list layout the module's layout is fetched first; it calls back here when done.
        if (!set) {
            presenter.recreateStructure();
            return;
        }
        presenter.loadFilters();
        if (hasFilter)
            presenter.canShowUpdateLayout();
    }

    @Override
    public void onCreateOrEditFilter(Intent intent) {
        startActivityForResult(intent, REQ_FILTER);
    }

    @Override
    public void onDuplicateFound() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFilterSelect(SearchFilter filter) {
        selectFilter(filters.indexOf(filter));
    }

    @Override
    public void onVisitApproved(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onCallClosed(ModuleData moduleData, boolean closed, int position) {
        adapter.notifyItemChanged(position);
        if (closed)
            presenter.addNewRecord(null, null);
    }

    @Override
    public void onNoData() {
        super.onNoData();
        showRecords();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == REQ_FILTER && data != null && data.getSerializableExtra("content") instanceof SearchFilter)
            presenter.addFilter((SearchFilter) data.getSerializableExtra("content"), data.getBooleanExtra("is_edit", false));
        else if (requestCode == REQ_TARGET_LIST && data != null && data.getSerializableExtra("relateMap") != null)
            presenter.addToTargetList(new ArrayList<>(adapter.getSelectedIds()),
                    ((HashMap<String, String>) data.getSerializableExtra("relateMap")).get("id"));
        else if (requestCode == REQ_PICK_CONTACT && data != null && data.getData() != null)
            presenter.addNewRecord(data.getData(), null);
        else {
            endSelection();
            presenter.fetchModuleRecords(true);
        }
    }

    @Override
    public void onItemClick(View v, ModuleData moduleData, int pos) {
        if (adapter.isSelectionMode()) {
            adapter.toggleSelection(pos);
            showSelection();
            return;
        }
        Intent intent = new Intent(getActivity(), NewDetailActivity.class);
        intent.putExtra("is_from_record_list", true);
        intent.putExtra("module_name", presenter.getModuleName());
        intent.putExtra(presenter.getModuleName().toLowerCase(), moduleData);
        startActivityForResult(intent, REQ_RECORD);
    }

    @Override
    public void onDuplicate(ModuleData moduleData, int pos) {
        presenter.findDuplicate(moduleData);
    }

    @Override
    public void onDelete(ModuleData moduleData, int pos) {
        CustomAlertDialog.showCallBackAlertDialog(getActivity(), null, getLocalizer().getString("msg_delete_record"), accepted -> {
            if (accepted)
                presenter.deleteRecord(moduleData);
            return false;
        });
    }

    @Override
    public void onEdit(ModuleData moduleData, int pos) {
        if (!presenter.checkPermission("edit", moduleData.map))
            return;
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("is_add_new", false);
        intent.putExtra("map", moduleData.map);
        intent.putExtra("module_name", presenter.getModuleName());
        startActivityForResult(intent, REQ_RECORD);
    }

    @Override
    public void onSelect(View v, ModuleData moduleData, int position) {
        // A close-call quick action comes as a view with close_call_id; "close_new" asks for a follow-up call.
        if (v.getId() == R.id.close_call_id) {
            moduleData.map.put("status", "Held");
            presenter.closeCall(moduleData, "close_new".equals(v.getTag()), position);
            return;
        }
        if (adapter.isSelectionMode()) {
            adapter.toggleSelection(position);
        } else {
            adapter.setSelectionMode(true);
            adapter.toggleSelection(position);
            // the rows show their check boxes
            adapter.notifyDataSetChanged();
        }
        showSelection();
    }

    /**
     * Checks out of a visit (a checked-in Mob_Visit row) on the check-in screen, as the check-in
     * list does: the visit, the record it belongs to, and a manual entry stays manual.
     */
    @Override
    public void onCheckOut(ModuleData moduleData, int position) {
        startActivityForResult(checkOutIntent(getActivity(), moduleData), REQ_RECORD);
    }

    /**
     * The check-in screen checking out of the visit; the main screen's pending check-out
     * notification opens it too.
     */
    public static Intent checkOutIntent(Context context, ModuleData visit) {
        HashMap<String, String> event = new HashMap<>();
        event.put("id", visit.map.get("parent_id"));
        event.put("name", visit.map.get("parent_name"));
        Intent intent = new Intent(context, CheckInActivity.class);
        intent.putExtra("checkin_data", new ModuleData(visit.map, "Mob_Visit"));
        intent.putExtra("data", new ModuleData(event, visit.map.get("parent_type")));
        intent.putExtra("is_checkin", false);
        intent.putExtra("is_manual", "Manual".equals(visit.map.get("visitior_entry")));
        return intent;
    }

    @Override
    public void onApproved(ModuleData moduleData, int position, boolean check) {
        presenter.approveVisit(moduleData, position, true);
    }

    @Override
    public void onRejected(ModuleData moduleData, int position, boolean check) {
        presenter.approveVisit(moduleData, position, false);
    }

    @Override
    public void onSubDealerViewClick(ModuleData moduleData, int position) {
    }

    @Override
    public void onPlumberViewClick(ModuleData moduleData, int position) {
    }

    @Override
    public void onBrandingStatusChange(ModuleData moduleData, String status, boolean check) {
        moduleData.map.put("status", status);
        presenter.changeBrandingStatus(moduleData.map);
    }

    @Override
    public void onTakeSurveyClick(ModuleData moduleData, int position) {
        Intent intent = new Intent(getActivity(), SurveyListActivity.class);
        intent.putExtra("isForTakeSurvey", true);
        intent.putExtra("accountId", moduleData.map.get("id"));
        startActivity(intent);
    }
}
