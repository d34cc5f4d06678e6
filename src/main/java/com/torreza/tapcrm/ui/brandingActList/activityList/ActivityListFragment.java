/*
 * Shows one status tab's branding activities as a sticky-header list, asks ActivityPresenterImpl
 * to load them for the tab's status and date range, and lets the user open, edit or change the
 * status of an entry. onViewCreated reads the status and dates from the arguments, builds the
 * presenter and adapter, and starts the first fetch; the presenter answers through onFetchBAList
 * or onNoData. Refetches come from swipe-to-refresh, update, a status change, a successful edit
 * result, onResume after Function.is_record_edit is set, and each time the menu is made visible.
 * Status changes pass through a confirmation dialog before reaching the presenter.
 */
package com.torreza.tapcrm.ui.brandingActList.activityList;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.NewListAdapter;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.brandingActList.model.BAMainModel;
import com.torreza.tapcrm.ui.edit.EditActivity;
import com.torreza.tapcrm.utility.CustomAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressLint("ValidFragment")
public class ActivityListFragment extends BaseFragment implements ActivityView, NewListAdapter.OnListItemActionListener {

    /**
     * Request code for the edit screen; onActivityResult checks it so that it refetches only after
     * that screen returns.
     */
    private static final int REQ_EDIT_OR_DELETE = 545;
    /**
     * Static field holding the last instance made by getInstance, overwritten on each call.
     */
    public static ActivityListFragment fragment;
    private Activity mActivity;
    private ActivityPresenterImpl<ActivityView> mPresenter;
    @BindView(R.id.brandingActListRv)
    StickyListHeadersListView recyclerView;

    @BindView(R.id.brandingActListSwipeLayout)
    SwipeRefreshLayout brandingActListSwipeLayout;

    private BAStickyAdapter baStickyAdapter;

    @BindView(R.id.brandingActListNoDataView)
    NoDataView noDataView;

    private String status = "";
    private String startDate = "";
    private String endDate = "";

    @SuppressLint("ValidFragment")
    public ActivityListFragment() {
    }

    /**
     * Arguments are attached only when given; without them, status and dates stay empty strings
     * and the first fetch uses those.
     */
    public static ActivityListFragment getInstance(Bundle arguments) {
        fragment = new ActivityListFragment();
        if (arguments != null)
            fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list_ba, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        mPresenter = new ActivityPresenterImpl<>(mActivity);
        mPresenter.setView(this);

        // Keys missing from a supplied bundle leave these fields null rather than empty.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            this.status = arguments.getString("ba_status");
            this.startDate = arguments.getString("start_date");
            this.endDate = arguments.getString("end_date");
        }

        // The adapter starts empty and is filled later by onFetchBAList.
        baStickyAdapter = new BAStickyAdapter(getContext(), new ArrayList<>());
        recyclerView.setAdapter(baStickyAdapter);
        baStickyAdapter.setOnItemClickListener(new BAStickyAdapter.onItemClick() {
            @Override
            public void onClick(View v, String id) {
                // Opens the record's detail screen by id, under the branding-activity module name.
                Intent intent = new Intent(getActivity(), NewDetailActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("module_name", "biz_branding_activity");
                intent.putExtra("is_from_notification", true);
                startActivity(intent);
            }

            @Override
            public void onLongPress(View v, int pos) {

            }
        });
        // Edit and status-change actions from list rows arrive in this fragment's
        // OnListItemActionListener methods.
        baStickyAdapter.setOnListItemActionListener(this);
        setRefreshLayout();

        // First load; results come back through onFetchBAList or onNoData.
        mPresenter.fetchActivityList(status, startDate, endDate);
    }


    /**
     * Keeps the new range in the fields so later refreshes and status changes reuse it, then
     * refetches with the tab's status.
     */
    public void update(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        mPresenter.fetchActivityList(status, startDate, endDate);
    }


    @Override
    public void onNoData() {
        super.onNoData();
        // Stops the refresh spinner and swaps the list for the empty-state view.
        brandingActListSwipeLayout.setRefreshing(false);
        noDataView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void setRefreshLayout() {
        // A swipe refetches with the current fields, so it reflects any range set by update.
        brandingActListSwipeLayout.setOnRefreshListener(() -> mPresenter.fetchActivityList(status, startDate, endDate));
    }


    @Override
    public void onBrandingStatusChanged() {
        update(startDate, endDate);
    }

    @Override
    public void onFetchBAList(BAMainModel baMainModel) {
        brandingActListSwipeLayout.setRefreshing(false);
        // A null or empty list falls through to onNoData, which hides the list and shows the empty
        // view.
        if (baMainModel.getNameValueList() != null && !baMainModel.getNameValueList().isEmpty()) {
            brandingActListSwipeLayout.setRefreshing(false);
            baStickyAdapter.setModelArrayList((ArrayList) baMainModel.getNameValueList());
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else
            onNoData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static flag; clearing it before the refetch means one refetch each time it is set.
        if (Function.is_record_edit) {
            Function.is_record_edit = false;
            update(startDate, endDate);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);

        // A null presenter before onViewCreated would throw here, and the catch absorbs that along
        // with any other failure.
        if (menuVisible) {
            try {
                mPresenter.fetchActivityList(status, startDate, endDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row actions this list does not handle are left empty.
     */
    @Override
    public void onSelect(View v, ModuleData data, int position) {

    }

    @Override
    public void onDuplicate(ModuleData data, int position) {

    }

    @Override
    public void onEdit(ModuleData data, int position) {
        // The edit screen opens only when the permission manager allows editing this record's map;
        // otherwise the tap does nothing.
        if (mPresenter.getPermissionManager().hasPermission("biz_branding_activity", "edit", data.map, true)) {
            Intent intent = new Intent(getActivity(), EditActivity.class);
            intent.putExtra("is_create_duplicate", false);
            intent.putExtra("is_add_new", false);
            // Tells the edit screen that the user acts under owner permission; otherwise the extra
            // is omitted, not set to false.
            if (mPresenter.getPermissionManager().isOwnerPermission())
                intent.putExtra("is_owner_permission", true);
            intent.putExtra("module_name", "biz_branding_activity");
            intent.putExtra("map", data.map);
            startActivityForResult(intent, REQ_EDIT_OR_DELETE);
        }
    }

    @Override
    public void onDelete(ModuleData data, int position) {

    }

    @Override
    public void onCheckOut(ModuleData data, int position) {

    }

    @Override
    public void onItemClick(View v, ModuleData data, int position) {

    }

    @Override
    public void onTakeSurveyClick(ModuleData data, int position) {

    }

    @Override
    public void onPlumberViewClick(ModuleData data, int position) {

    }

    @Override
    public void onSubDealerViewClick(ModuleData data, int position) {

    }


    @Override
    public void onApproved(ModuleData data, int position, boolean isApprove) {

    }

    @Override
    public void onRejected(ModuleData data, int position, boolean isReject) {

    }

    @Override
    public void onBrandingStatusChange(ModuleData data, String status, boolean b) {
        changeBrandingStatus(data, status, b);
    }


    private void changeBrandingStatus(ModuleData data, String status, boolean isApprove) {
        // Approving needs both amount and size in the record; if either is empty or absent, an
        // alert is shown and nothing is sent.
        if (isApprove && (TextUtils.isEmpty(data.getMap().get("amount")) || TextUtils.isEmpty(data.getMap().get("size")))) {
            onAlert(null, getLocalizer().getString("msg_missing_amount_or_size_branding_activity"), true);
            return;
        }

        // Works on a copy, so the record's own map keeps its old status even if the user declines.
        final HashMap<String, String> hashMap = new HashMap<>(data.map);
        hashMap.put("branding_status", status);

        // Approve or reject is chosen by isApprove, but a completed target status overrides both,
        // e.g. status completed with isApprove true shows the complete message.
        String alertMessage = isApprove ? getLocalizer().getString("msg_approve_ba") : getLocalizer().getString("msg_reject_ba");
        if (status.equalsIgnoreCase("completed"))
            alertMessage = getLocalizer().getString("msg_complete_ba");

        CustomAlertDialog.showCallBackAlertDialogWithCustomButton(getActivity(),
                getLocalizer().getString("lbl_yes"),
                getLocalizer().getString("lbl_no"),
                getLocalizer().getString("msg_are_you_sure"),
                alertMessage, isPositive ->
                {
                    // Only the positive button sends the updated map to the presenter.
                    if (isPositive)
                        mPresenter.changeBrandingStatus(hashMap);
                    return false;
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches only when the edit screen returned OK and flagged record_edit in its result.
        if (requestCode == REQ_EDIT_OR_DELETE && resultCode == Activity.RESULT_OK && data.getBooleanExtra("record_edit", false)) {
            update(startDate, endDate);
        }
    }
}
