package com.torreza.tapcrm.ui.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.NewListAdapter;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * One history tab: the records of the "module_name" argument from the last HISTORY_DAYS days,
 * loaded page by page as the list is scrolled to its end.
 */
public class HistoryListFragment extends BaseFragment implements HistoryView {

    private static final int HISTORY_DAYS = 30;
    private HistoryPresenterImpl<HistoryView> presenter;
    private NewListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private NoDataView noDataView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reschedule_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new HistoryPresenterImpl<>(getActivity(), requireArguments());
        presenter.setView(this);
        refreshLayout = view.findViewById(R.id.reschedule_swipe_refresh_layout);
        noDataView = view.findViewById(R.id.no_record_found);
        RecyclerView recyclerView = view.findViewById(R.id.record_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewListAdapter(getActivity(), presenter.getRecordList(), presenter.getDataHelper().getDbAdapter(), presenter.getModuleName());
        adapter.setShowMainOptions(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                ArrayList<ModuleData> list = presenter.getRecordList();
                // A null entry is the loading row and also marks a page request in progress.
                if (!refreshLayout.isRefreshing() && !list.contains(null) && presenter.hasMoreData()
                        && layoutManager.getItemCount() <= layoutManager.findLastCompletelyVisibleItemPosition() + 2) {
                    list.add(null);
                    adapter.notifyItemInserted(list.size() - 1);
                    presenter.loadHistory(HISTORY_DAYS, false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> {
            presenter.getRecordList().clear();
            adapter.notifyDataSetChanged();
            presenter.loadHistory(HISTORY_DAYS, false);
        });
        presenter.loadHistory(HISTORY_DAYS, true);
    }

    @Override
    public void onHistoryLoaded(ArrayList<ModuleData> moduleRecordList) {
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        noDataView.setVisibility(moduleRecordList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccessfulDelete() {
        adapter.notifyDataSetChanged();
    }
}
