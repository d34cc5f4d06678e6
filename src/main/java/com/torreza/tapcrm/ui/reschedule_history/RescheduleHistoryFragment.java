/*
 * Shows the reschedule history of one call as a paged, pull-to-refresh list. The fragment creates
 * a presenter, passes it the "id" argument, and binds a NewListAdapter to the presenter's own
 * record list. The presenter fills that list, and the fragment only notifies the adapter. The
 * first load runs in onViewCreated, later pages are requested from the scroll listener, and a
 * swipe resets the offset and reloads from the start. Results come back through
 * onChangeModuleRecords, which stops the refresh spinner and toggles the empty view.
 */
package com.torreza.tapcrm.ui.reschedule_history;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.NewListAdapter;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseFragment;

import java.util.ArrayList;

public class RescheduleHistoryFragment extends BaseFragment implements RescheduleHistoryView, NewListAdapter.OnListItemActionListener {
    private Activity mActivity;
    @BindView(R.id.reschedule_swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.record_list)
    RecyclerView recordRecyclerView;
    @BindView(R.id.no_record_found)
    NoDataView noDataView;

    private LinearLayoutManager mLinearLayoutManager;

    private RescheduleHistoryPresenterImpl<RescheduleHistoryView> mPresenter;
    private NewListAdapter adapter;
    /**
     * Defaults to an empty string when no arguments are given, so the presenter receives "" rather
     * than null and the query becomes call_id =''.
     */
    private String id = "";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reschedule_history, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(false);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        // A new presenter is made each time the view is created, and setView must run before any
        // fetch because the presenter reports through getView().
        mPresenter = new RescheduleHistoryPresenterImpl<>(mActivity);
        mPresenter.setView(this);
        if (getArguments() != null) {
            id = getArguments().getString("id", "");
        }
        // The id must be set before the first fetch, since the presenter builds its query from it.
        mPresenter.setId(id);
        // The adapter must exist before the first fetch, because the offline path calls
        // onChangeModuleRecords at once and that notifies the adapter.
        setupRecordRecyclerView();
        setRefreshLayout();
        // Passing true shows the loading indicator only for this first load; refreshes and later
        // pages pass false.
        mPresenter.getCallRescheduleHistory(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(mActivity, "reschedule_history_screen", RescheduleHistoryFragment.class.getSimpleName());
    }
    private void setRefreshLayout() {
        mRefreshLayout.setColorSchemeColors(ThemeFunctions.getAccentColor());
        mRefreshLayout.setOnRefreshListener(() -> {
            startRefresh();
        });
    }

    /**
     * Clears the shared list and notifies at once so the adapter shows no stale rows. Offset 0
     * makes onSuccess clear the list again and fetch the first page, and setting hasMoreData
     * re-enables paging after the last page was reached.
     */
    private void startRefresh() {
        mPresenter.getModuleList().clear();
        adapter.notifyDataSetChanged();
        mPresenter.setOffset(0);
        mPresenter.setHasMoreData(true);
        mPresenter.getCallRescheduleHistory(false);
    }
    /**
     * The list argument is the same object the adapter holds, so a notify is enough to show it;
     * hasError is not used here, and the empty view also appears after a failed first load.
     */
    @Override
    public void onChangeModuleRecords(ArrayList<ModuleData> moduleRecordList, boolean hasError) {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(moduleRecordList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void setupRecordRecyclerView() {

        // The adapter shares the presenter's list by reference, and the module name matches the
        // one the presenter stamps on each row.
        adapter = new NewListAdapter(getActivity(),mPresenter.getModuleList(), mPresenter.getDataHelper().getDbAdapter(),"Calls_Reschedule");
        adapter.setOnListItemActionListener(this);
        adapter.setShowMainOptions(false);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        recordRecyclerView.setLayoutManager(mLinearLayoutManager);
        recordRecyclerView.setAdapter(adapter);
        recordRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // No paging when offline, because the offline path loads every matching row in one
                // go.
                if (!Utils.isInternetAvailable(getActivity()))
                    return;
                int currentTotalItems = mLinearLayoutManager.getItemCount();
                int loadBreakPoint = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                // A null entry marks the loading footer while the next page is fetched
                if (!mRefreshLayout.isRefreshing())
                    if (!mPresenter.getModuleList().contains(null)) {
                        // Loads when the last fully visible row is within two of the end. For
                        // example, with 20 items and row 18 fully visible, 20 <= 20 triggers a
                        // fetch, but only if no refresh, footer or end of data blocks it.
                        if (currentTotalItems <= loadBreakPoint + 2 && mPresenter.hasMoreData()) {
                            // The presenter removes this footer null in both onSuccess and
                            // onFailure.
                            mPresenter.getModuleList().add(null);
                            adapter.notifyItemInserted(mPresenter.getModuleList().size() - 1);
                            mPresenter.getCallRescheduleHistory(false);
                        }
                    }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * This and the remaining NewListAdapter callbacks have empty bodies, so item actions do
     * nothing on this screen.
     */
    @Override
    public void onTakeSurveyClick(ModuleData moduleData, int position) {

    }

    @Override
    public void onSubDealerViewClick(ModuleData moduleData, int position) {

    }

    @Override
    public void onPlumberViewClick(ModuleData moduleData, int position) {

    }

    @Override
    public void onEdit(ModuleData moduleData, int position) {

    }

    @Override
    public void onDuplicate(ModuleData moduleData, int position) {

    }

    @Override
    public void onDelete(ModuleData moduleData, int position) {

    }

    @Override
    public void onSelect(View v, ModuleData moduleData, int position) {

    }

    @Override
    public void onCheckOut(ModuleData moduleData, int position) {

    }

    @Override
    public void onItemClick(View v, ModuleData moduleData, int position) {

    }

    @Override
    public void onBrandingStatusChange(ModuleData moduleData, String  status, boolean showLoading) {

    }

    @Override
    public void onApproved(ModuleData moduleData, int type, boolean showLoading) {

    }

    @Override
    public void onRejected(ModuleData moduleData, int type, boolean showLoading) {

    }
}
