/*
 * Shows email records in a pull-to-refresh list that loads further pages as the user scrolls, with
 * a filter picker, a sort dialog and a compose button. onViewCreated sets things up in a fixed
 * order: preferences and localizer first, then the five built-in folder filters, then the
 * RecyclerView, the refresh and scroll listeners, and finally the first fetch. Fetches go through
 * EmailListPresenterImpl, which answers through the EmailListView callbacks onEmailListResult,
 * onEmailDeleted and onNoData. These change mArrayList, the list given to the adapter, and then
 * notify the adapter. A null element in mArrayList marks the loading row at the end of the list,
 * and tapping a row opens drafts in the composer and other emails in the detail screen after a
 * permission check.
 */
package com.torreza.tapcrm.ui.email.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.QuickActionAdapter;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.model.SortCriteria;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.SearchFilter;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.email.compose.EmailComposeActivity;
import com.torreza.tapcrm.ui.email.detail.EmailDetailActivity;
import com.torreza.tapcrm.ui.list.NewFilterAdapter;
import com.torreza.tapcrm.utility.CustomAlertDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class EmailListFragment extends BaseFragment implements EmailListView {

    /**
     * Request code for the compose screen; onActivityResult checks it before reloading the list.
     */
    private static final int REQ_EMAIL_COMPOSE = 6543;

    @BindView(R.id.rvEmailList)
    RecyclerView rvEmailList;

    @BindView(R.id.tvCurrentFilter)
    TextView tvCurrentFilter;

    @BindView(R.id.email_swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.no_data_found_layout)
    NoDataView mNoDataView;
    private Activity mActivity;
    private UserPreferences mPrefs;
    private View mView;
    private EmailListPresenterImpl<EmailListView> mPresenter;
    private Localizer mLocalizer;
    private EmailListAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Rows passed to mAdapter. A null element is the loading placeholder that the scroll listener
     * appends and onEmailListResult removes.
     */
    private ArrayList<ModuleData> mArrayList;
    /**
     * Built-in folder filters from initFilters. Their local_ ids are compared with the filter id
     * saved in preferences.
     */
    private ArrayList<SearchFilter> mFilterList;
    private NewFilterAdapter mFilterAdapter;

    public EmailListFragment() {
        // Required empty constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        mView = inflater.inflate(R.layout.fragment_email_list, container, false);
        // Fills the @BindView fields and wires the @OnClick handlers. This must happen before
        // onViewCreated touches any bound view.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        // A new presenter is made for each view creation. setView must run before getEmails so
        // that results reach this fragment.
        mPresenter = new EmailListPresenterImpl<>(mActivity);
        mPresenter.setView(this);
        // init must come before initFilters, because getFilerString needs mLocalizer and the
        // matching loop reads mPrefs. setRecyclerView must come before setPagination and
        // getEmails, which use mLayoutManager and mAdapter.
        init();
        initFilters();
        setRecyclerView();
        initRefreshLayout();
        setPagination();
        // The first load passes true to show the progress indicator, since the list starts empty.
        getEmails(true);
    }

    private void init() {
        mPrefs = MainSource.getInstance(mActivity).getUserPreferences();
        mLocalizer = getLocalizer();
        // Shows the raw saved filter id for now. initFilters replaces it with the display name if
        // one of its filters matches; otherwise the raw value stays.
        tvCurrentFilter.setText(mPrefs.getSavedFilter("Emails"));
    }

    private void setRecyclerView() {
        mArrayList = new ArrayList<>();
        mAdapter = new EmailListAdapter(mActivity, mArrayList);

        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // The grid has two columns on tablets and one on phones.
        int spacing = getResources().getBoolean(R.bool.isTablet) ? 2 : 1;

        mLayoutManager = new GridLayoutManager(mActivity, spacing);
        // On tablets each email takes one column, while the null loading row takes both. With five
        // emails plus the loader, positions 0 to 4 fill three rows and position 5 gets a full row
        // of its own.
        if (isTablet)
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mArrayList.get(position) == null)
                        return 2;
                    return 1;
                }
            });
        rvEmailList.setLayoutManager(mLayoutManager);
        rvEmailList.setAdapter(mAdapter);
        rvEmailList.setHasFixedSize(true);

        // Dispatches on the id of the view tapped inside a row: the overflow menu opens the action
        // sheet, the row body opens the email. Any other id is ignored.
        mAdapter.setOnItemClickListener((view, data, position) -> {
            switch (view.getId()) {
                case R.id.list_menu:
                    showListOptions(position, data);
                    break;
                case R.id.root_container:
                    redirectToActivity(data);
                    break;
            }
        });
    }

    /**
     * Builds a bottom sheet in code from an action list and a cancel button. Delete is the only
     * action, and it is added only when the permission manager allows deleting this record.
     */
    private void showListOptions(int position, ModuleData data) {
        Localizer localizer = AppController.mainSource.getLocalizer();
        int padding = (int) Utils.convertDpToPixel(16, mActivity);
        LinearLayout container = new LinearLayout(mActivity);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        params.bottomMargin = padding;
        params.leftMargin = padding;
        params.rightMargin = padding;
        container.setLayoutParams(params);
        RecyclerView listView = new RecyclerView(mActivity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.addView(listView);

        Button btnCancel = new Button(mActivity);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params2.topMargin = padding;
        btnCancel.setBackgroundResource(R.drawable.white_square_bg);
        btnCancel.setLayoutParams(params2);
        btnCancel.setText(localizer.getString("lbl_cancel"));
        btnCancel.setTextSize(Utils.isTablet(mActivity) ? 18 : 14);
        btnCancel.setAllCaps(false);
        container.addView(btnCancel);

        QuickActionAdapter adapter = new QuickActionAdapter(mActivity);
        ArrayList<DetailActionData> actionData = new ArrayList<>();
        if (mPresenter.getPermissionManager().hasPermission("Emails", "delete", data.map, false)) {
            actionData.add(new DetailActionData("delete", localizer.getString("lbl_delete")));
            adapter.setActionData(actionData);
        }

        // With no actions the button text becomes the no-action message, but the button still just
        // closes the sheet.
        btnCancel.setText(localizer.getString(adapter.actionData.isEmpty() ? "msg_no_action_found" : "lbl_cancel"));
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 1);
        listView.setBackgroundResource(R.drawable.white_square_bg);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);

        BottomSheetDialog dialog = new BottomSheetDialog(mActivity, R.style.BottomDialogStyle);
        dialog.setContentView(container);
        // Valid only after setContentView, which places container inside the sheet view that
        // carries the behavior.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) container.getParent());
        // The peek height is set after the first layout, when the real height is known. It adds
        // 100 pixels so the whole sheet shows without dragging, and the listener removes itself so
        // this runs once.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = container.getHeight();
                mBehavior.setPeekHeight(height + 100);
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        dialog.show();
        btnCancel.setOnClickListener(view -> dialog.dismiss());

        // The delete call uses the outer position and data of the tapped email, not the action's
        // own arguments. That position is the index onEmailDeleted later removes from mArrayList.
        adapter.setOnActionClick((data1, position1) -> {
            switch (data1.getKey()) {
                case "delete":
                    mPresenter.deleteRecordCall(position, data);
                    break;
            }
            dialog.dismiss();
        });
    }

    /**
     * A status of draft, in any case, reopens the email in the composer. Every other status goes
     * to the detail screen.
     */
    private void redirectToActivity(ModuleData data) {
        if (data.map.get("status").equalsIgnoreCase("draft"))
            composeMail(data);
        else
            showDetails(data);
    }

    /**
     * A null data means a new email started from the compose button, and the permission check then
     * gets a null map. The result code lets onActivityResult reload the list after sending.
     */
    private void composeMail(ModuleData data) {
        if (!mPresenter.getPermissionManager().hasPermission("Emails", "edit",
                data == null ? null : data.map, true))
            return;
        Intent intent = new Intent(mActivity, EmailComposeActivity.class);
        if (data != null) {
            intent.putExtra("details", data);
        }
        startActivityForResult(intent, REQ_EMAIL_COMPOSE);
    }

    private void showDetails(ModuleData data) {
        if (!mPresenter.getPermissionManager().hasPermission("Emails", "view", data.map, true))
            return;
        Intent intent = new Intent(mActivity, EmailDetailActivity.class);
        intent.putExtra("details", data);
        startActivity(intent);
    }

    /**
     * Loads the next page once the last completely visible item is within two of the end. With 20
     * items, reaching index 18 gives 20 <= 18 + 2, which triggers a load. Nothing happens while
     * offline, during a pull-to-refresh, while the presenter is already loading, or when it
     * reports no more data.
     */
    private void setPagination() {
        rvEmailList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!Utils.isInternetAvailable(getActivity())) return;
                if (mRefreshLayout.isRefreshing()) return;
                // Despite its name, this holds the adapter's total item count, not just the
                // visible rows.
                int visibleItemCount = mLayoutManager.getItemCount();
                int lastVisibleItem = mLayoutManager.findLastCompletelyVisibleItemPosition();
                if (!mPresenter.isLoading()) {
                    if ((visibleItemCount <= (lastVisibleItem + 2))) {
                        if (mPresenter.hasMoreData()) {
                            // The null loading row is appended before the fetch, so
                            // onEmailListResult can drop it when the page arrives.
                            mArrayList.add(null);
                            mAdapter.notifyItemInserted(mArrayList.size() - 1);
                            // Passes false because the loading row already shows progress.
                            getEmails(false);
                        }
                    }
                }
            }
        });
    }


    /**
     * Refreshing resets the offset so the presenter fetches the first page. The old rows stay
     * until onEmailListResult sees the refresh still running and clears them before adding the new
     * page.
     */
    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mActivity, ThemeFunctions.getCurrentThemeColor()));
        mRefreshLayout.setOnRefreshListener(() -> {
            mPresenter.setOffset(0);
            getEmails(false);
        });
    }

    /**
     * Before each fetch, flags the adapter when the current filter id is local_all, in any case,
     * then asks the presenter for the page at its current offset.
     */
    private void getEmails(boolean showPb) {
        mAdapter.setAll(mPresenter.getCurrentFilter().getId().equalsIgnoreCase("local_all"));
        mPresenter.getEmailsList(showPb);
    }

    /**
     * Each built-in filter carries the status value it selects, with an empty value for all. The
     * loop then picks the filter whose id matches the saved one and applies it to the adapter, the
     * label and the presenter. If none matches, no filter is chosen here.
     */
    private void initFilters() {
        mFilterList = new ArrayList<>();

        mFilterList.add(new SearchFilter("local_all", getFilerString("lbl_all"), "", true));
        mFilterList.add(new SearchFilter("local_sent", getFilerString("lbl_sent"), "sent", true));
        mFilterList.add(new SearchFilter("local_draft", getFilerString("lbl_draft"), "draft", true));
        mFilterList.add(new SearchFilter("local_archived", getFilerString("lbl_archived"), "archived", true));
        mFilterList.add(new SearchFilter("local_schedule", getFilerString("lbl_scheduled"), "schedule", true));
        mFilterAdapter = new NewFilterAdapter(mActivity, mFilterList);

        for (int i = 0; i < mFilterList.size(); i++) {
            if (mPrefs.getSavedFilter("Emails").equalsIgnoreCase(mFilterList.get(i).getId())) {
                mFilterAdapter.setCurrentFilter(mFilterList.get(i));
                tvCurrentFilter.setText(mFilterList.get(i).getName());
                mPresenter.setCurrentFilter(mFilterList.get(i));
                break;
            }
        }
    }

    /**
     * Joins the localized word, a space and the module label from the database. A localized Sent
     * and a module label Emails give Sent Emails.
     */
    private String getFilerString(String key) {
        return mLocalizer.getString(key).concat(" ").concat(mPresenter.getDataHelper().getDbHandler()
                .getModuleLabel("Emails"));
    }

    @Override
    public void onEmailListResult(ArrayList<ModuleData> emailList) {
        // Drops the first null, the loading row, before anything else, so it never stays in the
        // list even when the result is null.
        mArrayList.remove(null);
        // A null result only notifies the adapter, so the removed loading row disappears. The
        // refresh spinner and the empty view are left as they are.
        if (emailList == null) {
            mAdapter.notifyDataSetChanged();
            return;
        }

        // During a pull-to-refresh the new page replaces the old rows; otherwise it is appended as
        // the next page.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
            mArrayList.clear();
        }
        mArrayList.addAll(emailList);
        mAdapter.notifyDataSetChanged();
        // The empty view and the list are always shown opposite to each other, based on whether
        // any rows remain.
        mNoDataView.setVisibility(mArrayList.isEmpty() ? View.VISIBLE : View.GONE);
        rvEmailList.setVisibility(mArrayList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onEmailDeleted(int position) {
        // position is the index captured when the action sheet opened, applied to mArrayList as it
        // is now.
        mArrayList.remove(position);
        mAdapter.notifyDataSetChanged();
        // Reuses onNoData to stop a running refresh and to show the empty view once the last row
        // is gone.
        onNoData();
    }

    /**
     * Every opening reuses the shared mFilterAdapter and replaces its item click listener, so the
     * handler refers to this dialog instance.
     */
    @OnClick(R.id.filterContainerLayout)
    public void showFilterDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.filter_dialog_layout, null, false);
        FrameLayout createFilterLayout = view.findViewById(R.id.createFilterLayout);
        ImageView createFilter = view.findViewById(R.id.ivCreateNewFilter);
        TextView tvSelectFilter = view.findViewById(R.id.tvSelectFilter);
        tvSelectFilter.setText(mLocalizer.getString("lbl_select_filter"));
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        RecyclerView rvFilterList = view.findViewById(R.id.rvFilters);
        rvFilterList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvFilterList.setAdapter(mFilterAdapter);

        builder.setView(view);
        builder.setCancelable(true);
        builder.setNegativeButton(mLocalizer.getString("lbl_cancel"), null);
        final AlertDialog alertDialog = builder.show();

        // The shown list is cleared on any tap in the filter list, before the branch runs. Picking
        // a filter saves it, resets the offset and fetches the first page with progress shown;
        // delete asks for confirmation first.
        mFilterAdapter.setOnItemClickListener((view1, modal) -> {
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();
            switch (view1.getId()) {
                case R.id.ivDelete:
                    deleteSearchFilterDialog(modal, alertDialog);
                    break;
                case R.id.ivEdit:
                    alertDialog.dismiss();
                    break;
                case R.id.mainItem:
                    mPrefs.saveFilter("Emails", modal.getId());
                    alertDialog.dismiss();
                    tvCurrentFilter.setText(Utils.toHtml(modal.getName()));
                    mPresenter.setOffset(0);
                    mPresenter.setCurrentFilter(modal);
                    getEmails(true);
                    break;
            }
        });
        tvCancel.setOnClickListener(v -> alertDialog.dismiss());
        // The create-filter icon is hidden, so its click handler is not reachable from the UI.
        createFilter.setVisibility(View.GONE);
        createFilter.setOnClickListener(view12 -> {
            alertDialog.dismiss();
            SearchFilter obj = new SearchFilter();
            obj.setContent("new");
            obj.setSaved(true);
        });
    }

    /**
     * Asks for confirmation using localized button and message texts. When the user confirms, the
     * callback only closes the filter dialog.
     */
    private void deleteSearchFilterDialog(SearchFilter searchFilter, AlertDialog alertDialog) {
        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(getActivity(),
                getLocalizer().getString("lbl_delete"),
                getLocalizer().getString("lbl_cancel"),
                getLocalizer().getString("msg_delete_search_filter_confirm"),
                getLocalizer().getString("msg_are_you_sure"),
                confirmed -> {
                    if (confirmed) {
                        alertDialog.dismiss();
                    }
                    return false;
                });
    }

    /**
     * Handler for the compose button; passing null starts a new email.
     */
    @OnClick(R.id.fabCompose)
    public void composeMail() {
        composeMail(null);
    }

    /**
     * Stops any running refresh. The empty view appears only when no rows remain, so rows already
     * loaded stay visible.
     */
    @Override
    public void onNoData() {
        super.onNoData();
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mArrayList.isEmpty()) {
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the sort fields and current criteria from preferences. When the user picks a sort, it
     * saves the new criteria, clears the list, resets the offset and fetches the first page.
     */
    @OnClick(R.id.sort_iv)
    public void sortList() {
        ArrayList list = mPrefs.getSortField("Emails");
        SortCriteria sortCriteria = mPrefs.getSortCriteria("Emails");
        Utils.sortDialog(mActivity, list, sortCriteria, "Emails", (sortField, isAscending) -> {
            mPrefs.setSortCriteria("Emails", sortField, isAscending);
            mArrayList.clear();
            mAdapter.notifyDataSetChanged();
            mPresenter.setOffset(0);
            getEmails(true);
        });
    }

    /**
     * Reloads only when the composer returns RESULT_OK with email_sent set to true. The list is
     * cleared and the offset reset so the first page is fetched again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_EMAIL_COMPOSE && resultCode == Activity.RESULT_OK)
            if (data.hasExtra("email_sent") && data.getBooleanExtra("email_sent", false)) {
                mArrayList.clear();
                mAdapter.notifyDataSetChanged();
                mPresenter.setOffset(0);
                mPresenter.getEmailsList(true);
            }
    }
}
