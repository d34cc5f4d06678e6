/*
 * Turns a list of status/count records into a single-series vertical bar chart, or shows a no-data
 * view when the list is empty. setUpData places each record as a bar at x equal to its list index
 * and keeps the status names in a parallel list. showBarChart then sets up the axes, legend,
 * colors, value labels and a tap listener, and each of these looks labels up by that same index.
 * The views are bound in onCreateView and stackLables is created in onViewCreated, so setUpData
 * must run after both, and each call rebuilds the chart data from scratch.
 */
package com.torreza.tapcrm.ui.check_in_report.bar_chart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.ui.account_report.ModelAccountReportStatusData;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BarChartFragment extends BaseFragment {
    @BindView(R.id.vertical_bar_chart)
    BarChart barChart;
    @BindView(R.id.no_data_found_layout)
    NoDataView noDataView;
    /**
     * Optional stack labels; when non-empty, showBarChart builds a custom legend from them with
     * random colors, otherwise the legend is hidden.
     */
    private ArrayList < String > stackLables;
    /**
     * Seventeen fixed bar colors, which the data set reuses cyclically when there are more bars
     * than colors.
     */
    int colors[] = {
            Color.parseColor("#33A02C"),
            Color.parseColor("#1F78B4"),
            Color.parseColor("#A6CEE3"),
            Color.parseColor("#FDBF6F"),
            Color.parseColor("#E31A1C"),
            Color.parseColor("#FF7F00"),
            Color.parseColor("#B2DF8A"),
            Color.parseColor("#FB9A99"),
            Color.parseColor("#CAB2D6"),
            Color.parseColor("#6A3D9A"),
            Color.parseColor("#4C4F56"),
            Color.parseColor("#907B71"),
            Color.parseColor("#FFBF00"),
            Color.parseColor("#014B43"),
            Color.parseColor("#44012D"),
            Color.parseColor("#F8DB9D"),
            Color.parseColor("#E25465") };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_bar_chart, container, false);
        // Fills barChart and noDataView from the inflated view; both stay null until this runs.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created only once the view exists; a non-empty setUpData call before this point would
        // fail at stackLables.isEmpty().
        stackLables = new ArrayList < > ();
    }

    public void setUpData(ArrayList < ModelAccountReportStatusData > list) {
        ArrayList < BarEntry > entries = new ArrayList < > ();
        ArrayList< String > labels= new ArrayList<>();

        // Example: records (Open, "3") and (Closed, "5") give bars at x=0 with height 3 and at x=1
        // with height 5, plus labels [Open, Closed]; a count that is not a number makes parseFloat
        // throw.
        for (int i = 0; i < list.size(); i ++) {
                labels.add(list.get(i).getStatus());
            entries.add(new BarEntry(i, Float.parseFloat(list.get(i).getCount())));
        }
        showBarChart(barChart, labels, entries);
    }


    public void showBarChart(BarChart barChart, ArrayList<String> labels,ArrayList<BarEntry> entries) {
        // Empty input swaps the chart for the localized no-data message and returns before any
        // chart setting is changed.
        if (labels.isEmpty() || entries.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setTitle(getLocalizer().getString("lbl_no_chart_found"), R.drawable.mockup_ic_round_no_data);
            barChart.setVisibility(View.GONE);
            return;
        }
        barChart.getLegend().setWordWrapEnabled(true);
        barChart.getLegend().setTextSize(14f);
        noDataView.setVisibility(View.GONE);
        barChart.setVisibility(View.VISIBLE);
        BarDataSet barDataSet = new BarDataSet(entries, "");

        // Starts from the fixed palette, and is replaced below by one random color per stack label
        // so the bars match the custom legend entries.
        int colors[] = this.colors;


        if (!stackLables.isEmpty()) {
            List < LegendEntry > entries_label = new ArrayList < > ();
            colors = getColors();
            for (int i = 0; i < stackLables.size(); i ++) {
                entries_label.add(new LegendEntry(stackLables.get(i),
                        Legend.LegendForm.DEFAULT, 10f, 2f, null, colors[i]));
            }
            barChart.getLegend().setEnabled(true);
            barChart.getLegend().setCustom(entries_label);
            barDataSet.setStackLabels(stackLables.toArray(new String[stackLables.size()]));
        } else {
            barChart.getLegend().setEnabled(false);
        }
        barDataSet.setColors(colors);

        barDataSet.setHighLightAlpha(1);
        barDataSet.notifyDataSetChanged();

        YAxis leftAxis = barChart.getAxisLeft();
        YAxis rightAxis = barChart.getAxisRight();
        // The Y axis starts at zero and steps in whole units, since the values are counts.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        rightAxis.setEnabled(false);
        XAxis xAxis = barChart.getXAxis();
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an axis position back to its label, e.g. with three labels 1.0 gives
                // labels[1], while -0.5 or 3.0 fall outside the list and print nothing.
                if (value <0 || (int)value > labels.size()-1)
                    return "";
                return labels.get((int) value);
            }
        });

        barChart.getXAxis().setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(12f);
        // Adds half a unit of space before the first bar so it does not sit on the axis edge.
        xAxis.setSpaceMin(0.5f);

        ArrayList < IBarDataSet > dataSets = new ArrayList < > ();
        dataSets.add(barDataSet);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(getResources().getDimension(R.dimen.chart_font));

        // Counts print as grouped integers, and bars with a zero value get no number (see
        // MyValueFormatter).
        data.setValueFormatter(new MyValueFormatter("###,###,##0"));
        data.setValueTextSize(12f);
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {

                // Tapping a bar toasts its label and count, e.g. "Closed -> 5", with the y value
                // truncated to an int.
                if (e.getX() < 0 || e.getX() > labels.size()-1)
                    return;

                toast(labels.get((int) e.getX())
                        .concat(" -> ")
                        .concat(String.valueOf((int) e.getY())));
            }

            @Override
            public void onNothingSelected() {
            }
        });
        barChart.getDescription().setText("");
        barChart.setDrawGridBackground(true);
        barChart.setPinchZoom(true);
        barChart.setDrawValueAboveBar(false);
        data.notifyDataChanged();
        barChart.setData(data);
        // Applied after setData, this limits the view to four bars at a time, so with more bars
        // the user scrolls horizontally.
        barChart.setVisibleXRangeMaximum(4f);
        barChart.animateXY(1000, 1000);
        barChart.setDrawValueAboveBar(true);
        barChart.invalidate();
        barChart.notifyDataSetChanged();
    }


    /**
     * Formats bar values with a DecimalFormat pattern and returns an empty string for zero or
     * negative values, so such bars carry no number.
     */
    private class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        /**
         * constructor that takes the formatter-pattern used to format the values
         */
        private MyValueFormatter(String pattern) {
            // formatting decimal numbers
            this.mFormat = new DecimalFormat(pattern);
        }


        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Example with "###,###,##0": 12345.0 becomes "12,345", and fractions are rounded to
            // whole numbers.
            if (value > 0)
                return mFormat.format(value);
            else
                return "";
        }
    }

    /**
     * Builds one opaque random color per stack label, so the legend and bar colors change between
     * calls.
     */
    private int[] getColors() {
        int[] colors = new int[stackLables.size()];
        for (int i = 0; i < stackLables.size(); i ++) {
            Random random = new Random();
            colors[i] = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
        }
        return colors;
    }
}
