/*
 * Shows opportunity pipeline figures as a single stacked bar chart, and swaps to a no-data view
 * when the presenter reports nothing. The fragment builds its presenter once the view exists,
 * attaches itself and asks for data. The presenter calls back with either a ready BarData and its
 * segment labels, or with onNoData. A Filter menu item opens the filter dialog under the
 * opportunity_sales key, and saving that dialog runs the same fetch again. Tapping a bar segment
 * toasts that segment's label and formatted value.
 */
package com.torreza.tapcrm.ui.opportunity_pipeline;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.FilterDialogFragment;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

public class OpportunityPipelineFragment extends BaseFragment implements OpportunityPipelineView,
        FilterDialogFragment.OnSaveClickListener {
    /**
     * Created in onViewCreated, so it is null until the view exists; both the first fetch and
     * every onSave refetch go through it.
     */
    OpportunityPipelinePresenter<OpportunityPipelineView> presenter;
    Activity mActivity;
    //Graph controls
    @BindView(R.id.barChart)
    BarChart barChart;
    @BindView(R.id.noDataView)
    NoDataView noDataView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_opportunity_pipeline, container, false);
        // Cached here and handed to the presenter as its context when the presenter is built.
        mActivity = getActivity();
        // ButterKnife fills barChart and noDataView at this point; neither is usable before this
        // call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        presenter = new OpportunityPipelinePresenterImpl<>(mActivity);
        // setView has to come before the fetch, because the presenter's first step calls
        // showLoading on its view.
        presenter.setView(this);
        presenter.getOpportunityPipelineResponse();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing drops any items already in the menu before Filter is added.
        menu.clear();

        menu.add("Filter")
                .setIcon(R.drawable.ic_vector_filter)
                .setOnMenuItemClickListener(item -> {
                    Bundle args = new Bundle();
                    // opportunity_sales is the same key the presenter uses to read its start and
                    // end dates, which ties this dialog to this chart.
                    args.putString("filter_key", "opportunity_sales");
                    FilterDialogFragment dialog = FilterDialogFragment.newInstance(args);
                    dialog.show(getChildFragmentManager(), "");
                    // Registering this fragment routes the dialog's save back to onSave, which
                    // fetches the chart data again.
                    dialog.setClickListener(this);
                    return true;
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public void onResponseOpportunityPipelineResponse(BarData data, final ArrayList<String> labels) {
        noDataView.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);
        barChart.getLegend().setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        barChart.getLegend().setWordWrapEnabled(true);
        barChart.setData(data);
        barChart.setDrawValueAboveBar(false);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The chart holds one dataset with one stacked entry, so segment values come from
                // entry 0 of dataset 0, and the highlight's stack index picks the segment.
                IBarDataSet dataSet = data.getDataSetByIndex(0);
                BarEntry entry = dataSet.getEntryForIndex(0);
                float[] vals = entry.getYVals();

                // The stack index is negative when no single segment is highlighted; both bounds
                // guard the value and label lookups below.
                if (h.getStackIndex() < 0 || h.getStackIndex() > vals.length - 1)
                    return;

                // With labels [A, B] and values [4, 6], touching stack index 1 toasts B, a colon,
                // then 6 as formatted by Utils.formatNumber.
                toast(labels.get(h.getStackIndex()).concat(": ").concat(Utils.formatNumber(vals[h.getStackIndex()])));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // invalidate forces a redraw so the new data and settings take effect.
        barChart.invalidate();
    }

    @Override
    public void onSave() {
        presenter.getOpportunityPipelineResponse();
    }

    @Override
    public void onNoData() {
        // Shows the no-data view and hides the chart, the reverse of what a successful response
        // does.
        super.onNoData();
        noDataView.setVisibility(View.VISIBLE);
        barChart.setVisibility(View.GONE);
    }
}
