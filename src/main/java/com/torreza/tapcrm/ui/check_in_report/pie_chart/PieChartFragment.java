/*
 * Turns status/count records into a pie chart with one slice per positive count, or shows a
 * no-data view when no count is positive. setUpData filters and converts the records. showPieChart
 * then styles the slices, the values and names drawn outside them, and the legend before setting
 * the data. The views are bound in onCreateView, so setUpData must be called after the view is
 * created.
 */
package com.torreza.tapcrm.ui.check_in_report.pie_chart;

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
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PieChartFragment extends BaseFragment {
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.no_data_found_layout)
    NoDataView noDataView;
    /**
     * Seventeen fixed slice colors, reused cyclically when there are more slices than colors.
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

        View v = inflater.inflate(R.layout.fragment_pie_chart, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setUpData(ArrayList < ModelAccountReportStatusData > list) {
        ArrayList < PieEntry > entries = new ArrayList < > ();
        ArrayList < String > labels = new ArrayList < > ();

        for (int i = 0; i < list.size(); i ++) {
            float count = Float.parseFloat(list.get(i).getCount());
            // Zero or negative counts are dropped, so counts "4", "0" and "6" yield two slices of
            // 4 and 6; a non-numeric count makes parseFloat throw.
            if (count > 0) {
                entries.add(new PieEntry(count, list.get(i).getStatus()));
                labels.add(list.get(i).getStatus());
            }
        }
        showPieChart(entries, labels);
    }

    private void showPieChart(ArrayList < PieEntry > entries, ArrayList < String > labels) {
        // Both lists grow together, so this is true exactly when no count was positive.
        if (entries.isEmpty() && labels.isEmpty()) {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setTitle(getLocalizer().getString("lbl_no_chart_found"), R.drawable.mockup_ic_round_no_data);
            pieChart.setVisibility(View.GONE);
            return;
        }

        noDataView.setVisibility(View.GONE);
        pieChart.setVisibility(View.VISIBLE);


        PieDataSet set = new PieDataSet(entries, "");
        set.setColors(colors);
        PieData data = new PieData(set);
        set.setSliceSpace(0f);
        // Leader lines start at 80% of the radius, so the values and names placed outside each
        // slice stay linked to it.
        set.setValueLinePart1OffsetPercentage(80.f);
        set.setValueLinePart1Length(0.9f);
        set.setValueLinePart2Length(0.6f);


        set.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        set.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        data.setValueTextColor(Color.BLACK);
        data.setValueTextSize(11f);

        data.setValueTextSize(getResources().getDimension(R.dimen.chart_font));

        pieChart.setEntryLabelColor(Color.BLACK);
        // Thirty units of extra space on the left and right make room for those outside labels.
        pieChart.setExtraOffsets(30.f, 0.f, 30.f, 0.f);

        pieChart.getLegend().setEnabled(true);
        pieChart.getLegend().setWordWrapEnabled(true);

        // Slices show their raw counts as grouped integers rather than as percentages.
        data.setValueFormatter(new MyValueFormatter("###,###,##0"));

        pieChart.setHoleRadius(0f);
        pieChart.setDrawHoleEnabled(false);
        pieChart.setData(data);
        pieChart.animateXY(1000, 1000);
        pieChart.setRotationEnabled(true);
        pieChart.notifyDataSetChanged();
        pieChart.setEntryLabelTextSize(getResources().getDimension(R.dimen.chart_font));
        pieChart.invalidate();
        pieChart.getDescription().setText("");
    }


    /**
     * Keeps PercentFormatter's type but replaces its output: positive values are formatted with
     * the given pattern and no percent sign, so 1500.0 gives "1,500", and zero or negative values
     * print nothing.
     */
    private static class MyValueFormatter extends PercentFormatter {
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
            if (value > 0)
                return mFormat.format(value);
            else
                return "";
        }
    }
}
