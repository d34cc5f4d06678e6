/*
 * Shows the top-sales pipeline as a bubble chart and offers a Filter menu that asks for the data
 * again. Once the view exists it creates the presenter, attaches itself as the view and requests
 * data, and the presenter answers through onResponseBubbleChart or onNoData. Each bubble's x value
 * is an index into the presenter's date-closed list, which both the axis formatter and the
 * selection listener read. That list must therefore stay in step with the data set the chart
 * currently holds.
 */
package com.torreza.tapcrm.ui.top_sales_pipeline;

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
import com.torreza.tapcrm.ui.FilterDialogFragment;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BubbleChartFragment extends BaseFragment implements BubbleChartView,
        FilterDialogFragment.OnSaveClickListener {
    Activity mActivity;
    @BindView(R.id.bubbleChart)
    BubbleChart bubbleChart;

    @BindView(R.id.noDataView)
    NoDataView noDataView;

    BubbleChartPresenter<BubbleChartView> presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bubble_layout, container, false);
        mActivity = getActivity();
        // Fills the @BindView fields from the inflated layout, so bubbleChart and noDataView are
        // null until this call has run.
        ButterKnife.bind(this, view);

        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built here rather than in onCreateView, and it relies on mActivity
        // having already been set there.
        presenter = new BubbleChartPresenterImpl<>(mActivity);
        presenter.setView(this);
        presenter.getBubbleChartData();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items added by the superclass or the host, so Filter is the only action
        // shown on this screen.
        menu.clear();
        menu.add("Filter").setIcon(R.drawable.ic_vector_filter).setOnMenuItemClickListener(item -> {

            Bundle bundles = new Bundle();
            // The "sales" key is the same key the presenter passes to getFilterDates, so dates
            // saved in the dialog are the ones the next request reads.
            bundles.putString("filter_key", "sales");

            FilterDialogFragment dialogFilterFragment = FilterDialogFragment.newInstance(bundles);
            dialogFilterFragment.show(getChildFragmentManager(), "");
            // The dialog reports a save through onSave below, which triggers a new request.
            dialogFilterFragment.setClickListener(BubbleChartFragment.this);
            return true;
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public void onResponseBubbleChart(BubbleData bubbleData) {
        // The network callback can arrive after the fragment has been detached, and touching views
        // then would fail, so the response is dropped.
        if (getActivity() == null)
            return;
        bubbleChart.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        IAxisValueFormatter xAxisFormatter = (value, axis) -> {
            // Turns an x index into its close date, and any index outside the list gives an empty
            // label; for example, with three dates, value 3 yields "".
            if (value < 0 || (int) value > presenter.getDateClosedList().size() - 1)
                return "";

            return presenter.getDateClosedList().get((int) value);
        };

        bubbleChart.getDescription().setText("");
        XAxis xAxis = bubbleChart.getXAxis();
        // With granularity 1 the axis labels only whole indexes, so no label is asked for a
        // fractional x between two dates.
        xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        bubbleChart.getAxisLeft().setEnabled(false);
        bubbleChart.getAxisLeft().setGranularity(1f);
        bubbleChart.setData(bubbleData);
        bubbleChart.setDrawMarkers(true);
        bubbleChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Stores the close date as the entry's data, which MyMarkerView shows; an
                // out-of-range x leaves the data unset, and the marker then skips updating.
                if (e.getX() < 0 || (int) e.getX() > presenter.getDateClosedList().size() - 1)
                    return;

                e.setData(presenter.getDateClosedList().get((int) e.getX()));
            }

            @Override
            public void onNothingSelected() {

            }
        });
        MyMarkerView myMarkerView = new MyMarkerView(getActivity(), R.layout.marker_layout);
        bubbleChart.setMarker(myMarkerView);
        bubbleChart.invalidate();
    }

    @Override
    public void onNoData() {
        super.onNoData();
        // Swaps visibility so only the empty-state view shows in place of the chart.
        noDataView.setVisibility(View.VISIBLE);
        bubbleChart.setVisibility(View.GONE);
    }

    @Override
    public void onSave() {
        // Each request clears the presenter's index and date list first, so a reload rebuilds the
        // chart from x 0.
        presenter.getBubbleChartData();
    }

}
