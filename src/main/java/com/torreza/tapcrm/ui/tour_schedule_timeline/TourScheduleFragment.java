/*
 * Screen that loads a tour record's schedule and shows it as a timeline, with a legend of status
 * labels. The arguments carry the record id and name; onViewCreated reads them, and init then
 * builds the adapter over a list the fragment owns, binds the presenter and starts the first load.
 * The presenter reports back through onLineItemsLoaded, which refills that same list and switches
 * between the list and the empty view. A pull to refresh, or an OK result from the check-in
 * screen, clears the list and reloads without the loading dialog.
 */
package com.torreza.tapcrm.ui.tour_schedule_timeline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.checkin.CheckInActivity;
import com.torreza.tapcrm.ui.edit.tour_line_items_list.ModelTourLineItem;

import java.util.ArrayList;
import java.util.List;

public class TourScheduleFragment extends BaseFragment implements TourScheduleView {
    /**
     * Request code that ties the check-in result back to a refresh in onActivityResult.
     */
    public static final int REQ_CHECKIN = 984;
    public static final String RECORD_ID = "record_id";
    public static final String RECORD_NAME = "record_name";
    @BindView(R.id.rvSchedule)
    RecyclerView rvSchedule;
    @BindView(R.id.status_completed_tv)
    TextView statusCompletedTv;
    @BindView(R.id.status_active_tv)
    TextView statusActiveTv;
    @BindView(R.id.status_inactive_tv)
    TextView statusInactiveTv;
    @BindView(R.id.no_data_view)
    NoDataView noDataView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mRefreshLayout;
    private String recordId = "", recordName = "";
    private Activity mActivity;
    private Localizer mLocalizer;
    private TourSchedulePresenterImpl<TourScheduleView> mPresenter;
    private ArrayList<ModelTourLineItem> mArrayList;
    private TourScheduleAdapter mAdapter;

    /**
     * The id and name go into the arguments Bundle, so they survive the fragment being recreated.
     */
    public static TourScheduleFragment newInstance(String recordId, String recordName) {
        TourScheduleFragment fragment = new TourScheduleFragment();
        Bundle args = new Bundle();
        args.putString(RECORD_ID, recordId);
        args.putString(RECORD_NAME, recordName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tour_schedule, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // getString with a default keeps the empty string when a key is absent or holds null.
            recordId = getArguments().getString(RECORD_ID, "");
            recordName = getArguments().getString(RECORD_NAME, "");
        }
        init();
    }

    private void init() {
        mActivity = getActivity();
        mLocalizer = Localizer.getInstance(mActivity);
        // The adapter keeps this exact list instance, so later loads must change it in place
        // rather than replace it.
        mArrayList = new ArrayList<>();
        mAdapter = new TourScheduleAdapter(mActivity, mArrayList);
        rvSchedule.setLayoutManager(new LinearLayoutManager(mActivity));
        rvSchedule.setAdapter(mAdapter);
        statusActiveTv.setText(mLocalizer.getString("lbl_status_active"));
        statusCompletedTv.setText(mLocalizer.getString("lbl_status_completed"));
        statusInactiveTv.setText(mLocalizer.getString("lbl_status_upcoming"));
        mPresenter = new TourSchedulePresenterImpl<>(mActivity);
        mPresenter.setView(this);
        // The first load shows the presenter's loading indicator; refreshes rely on the swipe
        // spinner instead.
        mPresenter.loadLineItems(true, recordId);
        mRefreshLayout.setOnRefreshListener(() -> startRefresh());
        mAdapter.setOnItemClickListener((view, item) -> doDirectCheckIn(item));
    }

    private void startRefresh() {
        // Calls from onActivityResult arrive without a swipe, so the spinner is turned on here as
        // well.
        if (!mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(true);
        }
        // Clearing before the reload empties the list while the refreshed response is pending.
        mArrayList.clear();
        mAdapter.notifyDataSetChanged();
        mPresenter.loadLineItems(false, recordId);
    }

    private void doDirectCheckIn(ModelTourLineItem item) {
        // The check-in payload names the schedule entry and carries the item id as schedule_id.
        // For example, record "Trip" with places null and "B" gives the name "Trip:N/A To B".
        ModuleData data = new ModuleData();
        data.map.put("id", recordId);
        data.map.put("name", recordName.concat(":").concat(TourScheduleAdapter.getValidString(item.getPlaceFrom())).concat(" To ")
                .concat(TourScheduleAdapter.getValidString(item.getPlaceTo())));
        data.map.put("schedule_id", item.getId());
        data.setModule("oepl_Tour_Planning");

        Intent intent = new Intent(getActivity(), CheckInActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("is_direct_check_in", true);
        startActivityForResult(intent, REQ_CHECKIN);
    }

    @Override
    public void onLineItemsLoaded(List<ModelTourLineItem> lineItems) {
        mRefreshLayout.setRefreshing(false);
        // An empty result shows the no-data view and hides the list; a non-empty one does the
        // reverse.
        noDataView.setVisibility(lineItems.isEmpty() ? View.VISIBLE : View.GONE);
        rvSchedule.setVisibility(lineItems.isEmpty() ? View.GONE : View.VISIBLE);
        // Refilling the shared list in place keeps the adapter pointing at the current items.
        mArrayList.clear();
        mArrayList.addAll(lineItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list as it is; only an OK check-in result triggers
        // a reload.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CHECKIN:
                startRefresh();
                break;
        }
    }
}
