/*
 * Turns a list of report chart descriptions into list rows, each showing one MPAndroidChart chart,
 * and keeps every chart it draws so the charts can be exported as bitmaps. getView inflates a row
 * and stores its views in fields. loadChartAsPerType then picks a set method by the chart's type
 * string. Each set method converts the raw values into library entries and data sets and hands
 * them to a show method, which styles the chart or reveals the no-data view. Show methods register
 * the chart in the charts map under the row key, and generateBitmap later walks that map. The row
 * views, type and key live in shared fields, so each row is bound completely inside its own
 * getView call.
 */
package com.torreza.tapcrm.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.report.model.ReportChart;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Rows are indexed by their position in reportCharts, and getItem and getItemId both return that
 * position rather than the ReportChart object.
 */
public class ReportChartListAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        // The list is held by reference, so the count follows any change made to it by the caller.
        return reportCharts.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Context context;
    private ArrayList<ReportChart> reportCharts;
    private final String BAR_CHART = "bar";
    private final String STACK_BAR_CHART = "stacked_bar";
    private final String GROUPED_BAR_CHART = "grouped_bar";
    private final String PIE_CHART = "pie";
    private final String LINE_CHART = "line";
    private final String RADAR_CHART = "radar";
    private final String POLAR_CHART = "polar";
    /**
     * These view fields always point at the row most recently inflated by getView, and the set and
     * show methods read them instead of taking the views as parameters.
     */
    private TextView title;
    private BarChart barChart;
    private HorizontalBarChart horizontalBarChart;
    private PieChart pieChart;
    private LineChart lineChart;
    private RadarChart radarChart;
    private NoDataView noDataView;
    /**
     * type and chartKey are written in loadChartAsPerType and read by the show methods when they
     * register the chart, so they are only meaningful during the current bind.
     */
    String type;
    String chartKey;

    /**
     * This is a fixed palette of 17 colors. The full list is used for plain bars, index i modulo
     * 17 for line series, the first entry for every grouped set, and a prefix of it through
     * getColors for stacked bars.
     */
    List<Integer> colors = Arrays.asList(
            -1739917, -1023342, -4560696, -6982195, -8812853, -10177034, -11549705, -11677471, -11684180,
            -8271996, -5319295, -30107, -2825897, -10929, -18611, -6190977, -7297874);
    private UserPreferences preferences;
    /**
     * stackLables is shared across rows: every stacked chart replaces it, and getColors reads it
     * to decide how many colors to return.
     */
    private ArrayList<String> stackLables;
    private Localizer localizer;

    /**
     * The chart list is used directly, not copied. The preferences and localizer singletons are
     * fetched once here and reused for every row.
     */
    public ReportChartListAdapter(Context context, ArrayList<ReportChart> reportCharts) {
        this.context = context;
        this.reportCharts = reportCharts;
        preferences = UserPreferences.getInstance();
        stackLables = new ArrayList<>();
        localizer = Localizer.getInstance(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and its views are written into the fields, so the
        // set and show methods that run next act on this row's views and the chart stored in the
        // map belongs to this row.
        convertView = LayoutInflater.from(context).inflate(R.layout.report_chart_list_item, parent, false);
        title = convertView.findViewById(R.id.title);
        barChart = convertView.findViewById(R.id.vertical_bar_chart);
        horizontalBarChart = convertView.findViewById(R.id.horizontal_bar_chart);
        pieChart = convertView.findViewById(R.id.pie_chart);
        lineChart = convertView.findViewById(R.id.line_chart);
        radarChart = convertView.findViewById(R.id.radar_chart);
        noDataView = convertView.findViewById(R.id.no_data_found_layout);
        bindView(reportCharts.get(position), position);
        return convertView;
    }

    private void bindView(ReportChart reportChart, int position) {
        loadChartAsPerType(reportChart, position);
    }

    private void loadChartAsPerType(ReportChart chartData, int position) {
        // The no-data view starts hidden. A show method makes it visible again when it gets no
        // data, and the default branch does so for unknown types.
        noDataView.setVisibility(View.GONE);
        noDataView.setTitle(localizer.getString("lbl_no_chart_found"), 0);
        // The position and type are kept in a field because the show methods use them as the key
        // into the charts map.
        type = chartData.getType();
        chartKey = position + ":" + type;
        // Each chart kind accepts both a short form and a longer spelled-out form of the type. A
        // null type makes the String switch throw a NullPointerException.
        switch (type) {

            case BAR_CHART:
            case "bar chart":
                setBarChartData(chartData);
                title.setText(localizer.getString("lbl_bar_chart"));
                break;

            case STACK_BAR_CHART:
            case "stacked group by chart":
                setStackBarChartData(chartData, barChart);
                title.setText(localizer.getString("lbl_stack_chart"));
                break;

            case GROUPED_BAR_CHART:
            case "group by chart":
                setGroupedBarChartData(chartData);
                title.setText(localizer.getString("lbl_group_chart"));
                break;

            case PIE_CHART:
            case "pie chart":
                setPieChartData(chartData);
                title.setText(localizer.getString("lbl_pie_chart"));
                break;

            case LINE_CHART:
            case "line chart":
                setLineChartData(chartData);
                title.setText(localizer.getString("lbl_line_chart"));
                break;

            case RADAR_CHART:
                setRadarChartData(chartData);
                title.setText(localizer.getString("lbl_radar_chart"));
                break;

            case POLAR_CHART:
                setPolarChartData(chartData);
                title.setText("Polar Chart");
                break;

            // Both horizontal variants go through the stacked builder but draw into the horizontal
            // chart view, so each inner value list becomes one stacked horizontal bar.
            case "horizontal bar chart":
                setStackBarChartData(chartData, horizontalBarChart);
                title.setText(localizer.getString("lbl_bar_chart"));
                break;
            case "horizontal group by chart":
                setStackBarChartData(chartData, horizontalBarChart);
                title.setText(localizer.getString("lbl_stack_chart"));
                break;

            // An unrecognised type leaves every chart view as the layout defines it and only shows
            // the no-data view with an empty title.
            default:
                title.setText("");
                noDataView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * One slice is made per value. If the data list is null or empty, entries stays empty, and
     * showPieChart still draws an empty chart as long as labels is not empty.
     */
    private void setPieChartData(ReportChart chartData) {

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList chartDataValues = chartData.getChartData().getData();
        ArrayList<String> labels = new ArrayList<>(chartData.getChartData().getLabels());

        if (chartDataValues != null && !chartDataValues.isEmpty()) {

            for (int i = 0; i < chartDataValues.size(); i++) {

                // Flat values may arrive as numeric strings or Doubles and are parsed through
                // their text form. A nested list contributes only its first element, parsed the
                // same way. Each slice takes labels.get(i), so there must be at least as many
                // labels as values.
                if (chartDataValues.get(i) instanceof String ||
                        chartDataValues.get(i) instanceof Double) {

                    // For example, a value of "12.5" or 12.5 becomes the float 12.5. Values of any
                    // other type are skipped, but the index still advances, so labels stay aligned
                    // with their positions.
                    entries.add(new PieEntry(Float.valueOf(chartDataValues.get(i).toString()), labels.get(i)));

                } else if (chartDataValues.get(i) instanceof ArrayList) {

                    ArrayList chartDataInsideArrayList = (ArrayList) chartDataValues.get(i);
                    entries.add(new PieEntry(Float.valueOf(chartDataInsideArrayList.get(0).toString()), labels.get(i)));
                }
            }
        }

        showPieChart(entries, labels);

    }

    private void setLineChartData(ReportChart chartData) {

        ArrayList chartDataValues = chartData.getChartData().getData();
        ArrayList<String> labels = chartData.getChartData().getLabels();
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        ArrayList<String> toolTips = chartData.getChartData().getToolTips();

        if (chartDataValues != null && !chartDataValues.isEmpty()) {

            // The first element decides the shape of the data. Flat values become one series in
            // the theme color. A list of lists becomes one series per inner list, colored by index
            // (the 17 colors repeat) and named by labels.get(i).
            if (chartDataValues.get(0) instanceof String ||
                    chartDataValues.get(0) instanceof Double) {
                ArrayList<Entry> innerEntries = new ArrayList<>();
                for (int j = 0; j < chartDataValues.size(); j++) {
                    // The x of each point is its index j. The tooltip lookup in showLineChart
                    // relies on this to map a point back to toolTips.get(j).
                    innerEntries.add(new Entry(j, Float.valueOf(chartDataValues.get(j).toString())));
                }
                LineDataSet lineDataSet = new LineDataSet(innerEntries, "");
                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                lineDataSet.setColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
                lineDataSets.add(lineDataSet);

            } else if (chartDataValues.get(0) instanceof ArrayList) {

                for (int i = 0; i < chartDataValues.size(); i++) {

                    ArrayList<Entry> innerEntries = new ArrayList<>();
                    ArrayList chartDataInsideArrayList = (ArrayList) chartDataValues.get(i);
                    for (int j = 0; j < chartDataInsideArrayList.size(); j++) {
                        innerEntries.add(new Entry(j, Float.valueOf(String.valueOf(chartDataInsideArrayList.get(j)))));
                    }
                    // Each inner list needs a matching entry in labels at the same index. Lists of
                    // different lengths simply give series of different lengths.
                    LineDataSet lineDataSet = new LineDataSet(innerEntries, labels.get(i));
                    lineDataSet.setColor(colors.get(i % colors.size()));
                    lineDataSets.add(lineDataSet);
                }
            }
        }
        // The tooltips, not the labels, go to showLineChart. There they are shown as point values
        // and on selection, indexed by each point's x.
        showLineChart(lineDataSets, toolTips);
    }

    /**
     * Each value becomes one bar at x = i within a single data set. A null data list gives an
     * empty set, which showBarChart still draws, because the list of sets is not empty.
     */
    private void setBarChartData(ReportChart chartData) {

        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList chartDataValues = chartData.getChartData().getData();
        ArrayList<String> labels = chartData.getChartData().getLabels();

        if (chartDataValues != null) {
            for (int i = 0; i < chartDataValues.size(); i++) {
                // Unlike the pie builder, this loop has no type check. Every value must have a
                // string form that Float.valueOf can parse, or it throws NumberFormatException.
                entries.add(new BarEntry(i, Float.valueOf(chartDataValues.get(i).toString())));
            }
        }

        BarDataSet set = new BarDataSet(entries, "");
        // A highlight alpha of 1 out of 255 keeps a selected bar looking almost the same as the
        // others.
        set.setHighLightAlpha(1);
        barChart.getLegend().setEnabled(false);
        // The library cycles this color list by entry index, so bar 17 takes the first color
        // again.
        set.setColors(colors);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        showBarChart(barChart, labels, chartData.getChartData().getToolTips(), dataSets);
    }

    /**
     * Each inner list of data becomes one stacked bar at x = i, with its values as the segments
     * from bottom to top.
     */
    private void setStackBarChartData(ReportChart chart, final BarChart targetChart) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> stackPartNames = new ArrayList<>();
        ArrayList dataSets = chart.getChartData().getData();
        ArrayList<String> labels = chart.getChartData().getLabels();
        Boolean stackLegend = false;
        // When the CRM version is 7, stack labels come from the server. Otherwise they are built
        // from the distinct string forms of this chart's values.
        if (preferences.getCrmVersion() == 7)
            stackLegend = true;
        if (stackLegend)
            stackLables = chart.getChartData().getStackLabels();
        else
            stackLables = new ArrayList<>();
        if (dataSets != null) {
            for (int i = 0; i < dataSets.size(); i++) {
                ArrayList dataSet = (ArrayList) dataSets.get(i);
                float[] vals = new float[dataSet.size()];
                for (int j = 0; j < dataSet.size(); j++) {
                    vals[j] = Float.valueOf(String.valueOf(dataSet.get(j)));
                    // With generated labels, each distinct value string is added once, in the
                    // order first seen. For example, the rows [3,5] and [5,2] give the labels "3",
                    // "5", "2".
                    if (!stackLegend && !(String.valueOf(dataSet.get(j))).equals(null) && !stackLables.contains(String.valueOf(dataSet.get(j))))
                        stackLables.add(String.valueOf(dataSet.get(j)));
                }
                // A row with no values gives a bar entry with an empty segment array.
                entries.add(new BarEntry(i, vals));
            }
        }
        BarDataSet barChartData = new BarDataSet(entries, "");
        barChartData.setHighLightAlpha(1);
        ArrayList<IBarDataSet> iBarChartData = new ArrayList<>();
        // The legend is hidden for the horizontal bar type or when there are no labels, and
        // otherwise shows one entry per stack label. Both branches toggle the legend of the
        // vertical barChart field, whichever chart is the target.
        if (chart.getType().equals("horizontal bar chart") || (stackLables == null || stackLables.isEmpty())) {
            barChart.getLegend().setEnabled(false);
            // getColors reads stackLables, so it must run after stackLables is assigned above.
            barChartData.setColors(getColors());
        } else {
            barChart.getLegend().setEnabled(true);
            barChartData.setStackLabels(stackLables.toArray(new String[stackLables.size()]));
            barChartData.setColors(getColors());
        }
        iBarChartData.add(barChartData);
        showBarChart(targetChart, labels, chart.getChartData().getToolTips(), iBarChartData);
    }

    /**
     * Each inner list of data is one x group. For example, [[1,2],[3,4]] gives set 0 with entries
     * (0,1),(1,3) and set 1 with entries (0,2),(1,4).
     */
    private void setGroupedBarChartData(ReportChart chartData) {
        ArrayList<Integer> values = new ArrayList<>();
        ArrayList dataSets = chartData.getChartData().getData();
        ArrayList<String> labels = chartData.getChartData().getLabels();
        ArrayList<IBarDataSet> iBarChartData = new ArrayList<>();
        if (dataSets != null) {
            for (int i = 0; i < dataSets.size(); i++) {
                // Value j of inner list i goes to the single-colored BarDataSet j at x = i: one set
                // per value series, and groupBars below puts a row's bars side by side.
                ArrayList dataSet = (ArrayList) dataSets.get(i);
                float[] vals = new float[dataSet.size()];
                for (int j = 0; j < dataSet.size(); j++) {
                    vals[j] = Float.valueOf(String.valueOf(dataSet.get(j)));
                    // A new set is created the first time value index j is seen, so the number of
                    // sets equals the length of the longest row. Shorter rows leave no entry in
                    // the later sets at their x.
                    if (j == iBarChartData.size()) {
                        BarDataSet barChartData = new BarDataSet(new ArrayList<>(), "");
                        barChartData.setHighLightAlpha(1);
                        // All sets take the first palette color, so only their position within a
                        // group tells them apart.
                        barChartData.setColor(colors.get(0));
                        iBarChartData.add(barChartData);
                    }
                    iBarChartData.get(j).addEntry(new BarEntry(i, vals[j]));
                }
            }
        }
        barChart.getLegend().setEnabled(false);
        // showBarChart must run first, because it calls setData, and getBarData below depends on
        // that. When there are no sets, showBarChart hides the chart and the size check below
        // skips the grouping.
        showBarChart(barChart, labels, chartData.getChartData().getToolTips(), iBarChartData);
        // Row i's group spans x = i to i + 1, so (int) x still names its label and tooltip.
        if (iBarChartData.size() > 1) {
            // With n sets the bar width is 0.8/n and groupBars uses a 0.2 gap and no bar space, so
            // a group is n*(0.8/n)+0.2 = 1 unit wide. For example, 2 sets give bars 0.4 wide.
            barChart.getBarData().setBarWidth(0.8f / iBarChartData.size());
            barChart.groupBars(0f, 0.2f, 0f);
            barChart.getXAxis().setCenterAxisLabels(true);
            // With centered labels the axis has labels.size()+1 label positions, so each label
            // sits in the middle of its one-unit group.
            barChart.getXAxis().setLabelCount(labels.size() + 1, true);
            // The axis ends at the row count, the right edge of the last group.
            barChart.getXAxis().setAxisMaximum(dataSets.size());
        }
    }

    private void setRadarChartData(ReportChart chartData) {

        ArrayList<RadarEntry> entries = new ArrayList<>();
        ArrayList chartDataValues = chartData.getChartData().getData();
        ArrayList<String> labels = chartData.getChartData().getLabels();

        if (chartDataValues != null) {
            for (int i = 0; i < chartDataValues.size(); i++) {
                // The second argument is the entry's data object, which holds the index i. The
                // radar chart places entries around the web by their order in the set.
                entries.add(new RadarEntry(Float.valueOf(chartDataValues.get(i).toString()), i));
            }
        }
        showRadarChart(entries, labels);
    }

    private void setPolarChartData(ReportChart chartData) {

        // Passing nulls always takes the empty branch of showPieChart, which hides the pie chart
        // and shows the no-data view.
        showPieChart(null, null);

    }


    /**
     * Plain, stacked, grouped and horizontal bars all pass through this method. Only a null or
     * empty list of sets hides the chart. A list holding sets without entries is still drawn.
     */
    private void showBarChart(BarChart barChart, ArrayList<String> labels, final ArrayList<String> tooltipInfo, ArrayList<IBarDataSet> allEntries) {

        if (allEntries != null && !allEntries.isEmpty()) {

            barChart.getLegend().setWordWrapEnabled(true);

            barChart.setVisibility(View.VISIBLE);
            // Bars start from zero, and the right axis is turned off, so values are read only from
            // the left.
            barChart.getAxisLeft().setAxisMinimum(0);
            barChart.getAxisRight().setEnabled(false);
            XAxis xAxis = barChart.getXAxis();
            // The label count is forced to the number of labels. The axis range spans all data
            // sets.
            xAxis.setLabelCount(labels.size(), true);
            xAxis.setPosition(XAxis.XAxisPosition.TOP);
            xAxis.setXOffset(0);
            // This BarData is built only to read the x range of the entries. For example, four
            // bars at x 0 to 3 give an axis from 0 to 3.
            BarData range = new BarData(allEntries);
            xAxis.setAxisMinimum(range.getXMin());
            xAxis.setAxisMaximum(range.getXMax());
            xAxis.setDrawLabels(true);
            xAxis.setGranularity(1.0f);
            xAxis.setGranularityEnabled(true);
            xAxis.setValueFormatter((value, axis) -> {
                // Any x at or beyond the end of the labels list shows no text. The cast truncates,
                // so a centered grouped position such as 1.5 names label 1.
                int index = (int) value;
                if (index >= labels.size())
                    return "";
                else
                    return labels.get(index);
            });
            BarData data = new BarData(allEntries);

            barChart.getDescription().setText("");
            barChart.setDrawGridBackground(false);
            barChart.setPinchZoom(true);
            barChart.setDrawValueAboveBar(false);
            barChart.setData(data);
            barChart.getXAxis().setTextColor(Color.BLACK);
            if (!(barChart instanceof HorizontalBarChart)) {
                // Only vertical charts get their x labels turned to -90 degrees, so long labels
                // fit under narrow bars.
                barChart.getXAxis().setLabelRotationAngle(-90);
            }

            barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    if (tooltipInfo != null)
                        Constants.displayToast(context, tooltipInfo.get((int) e.getX()));
                }

                @Override
                public void onNothingSelected() {

                }
            });


            barChart.invalidate();
            // This runs in every branch that sets data, so the map ends up holding the configured
            // chart.
            barChart.notifyDataSetChanged();

            // Putting the chart under the same key replaces the earlier chart for that row while
            // keeping the row's first-insert position in the map.
            charts.put(chartKey, barChart);

        } else {
            barChart.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);

        }
    }

    private void showPieChart(ArrayList<PieEntry> allEntries, ArrayList<String> label) {


        // The chart is shown when both lists exist and at least one is non-empty, so labels
        // without values still give an empty pie.
        if (allEntries != null && label != null && (!allEntries.isEmpty() || !label.isEmpty())) {

            pieChart.setVisibility(View.VISIBLE);
            PieDataSet dataSet = new PieDataSet(allEntries, "");
            dataSet.setSliceSpace(0);

            PieData data = new PieData(dataSet);
            data.setValueTextColor(Color.WHITE);
            // The slice colors come from the library's COLORFUL_COLORS template, not from this
            // class's palette, and repeat when there are more slices than colors.
            dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
            // The value text size is read from the chart_font dimension resource.
            data.setValueTextSize(context.getResources().getDimension(R.dimen.chart_font));
            pieChart.getLegend().setEnabled(false);
            pieChart.getLegend().setWordWrapEnabled(true);
            pieChart.setData(data);
            pieChart.setRotationEnabled(true);
            pieChart.invalidate();
            pieChart.notifyDataSetChanged();
            pieChart.getDescription().setText("");
            charts.put(chartKey, pieChart);
        } else {
            pieChart.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

    }

    private void showLineChart(List<ILineDataSet> allEntries, final ArrayList<String> labels) {

        // Here labels are the tooltips passed by setLineChartData. A null tooltip list hides the
        // chart even when there is data.
        if (allEntries != null && labels != null && (!allEntries.isEmpty() || !labels.isEmpty())) {
            lineChart.setVisibility(View.VISIBLE);
            LineData lineData = new LineData(allEntries);
            // The value printed on each point is replaced by the tooltip at the entry's x index.
            lineData.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
                // For example, a point at x = 2 shows labels.get(2) instead of its number. Every
                // point index needs a matching tooltip, or the call throws
                // IndexOutOfBoundsException.
                return labels.get((int) entry.getX());
            });
            lineData.setValueTextColor(Color.WHITE);
            lineData.setValueTextSize(context.getResources().getDimension(R.dimen.chart_font));
            // The legend is kept on so the series names from labels appear when there are several
            // series. The single theme-colored series has an empty name.
            lineChart.getLegend().setEnabled(true);
            lineChart.getLegend().setWordWrapEnabled(true);
            lineChart.setData(lineData);
            lineChart.getAxisLeft().setAxisMinimum(0);
            lineChart.getXAxis().setTextColor(Color.BLACK);
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
            lineChart.getDescription().setText("");
            lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // Selecting a point shows the same tooltip text that is drawn on that point.
                    Constants.displayToast(context, labels.get((int) e.getX()));
                }

                @Override
                public void onNothingSelected() {

                }
            });

            charts.put(chartKey, lineChart);
        } else {
            lineChart.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    private void showRadarChart(ArrayList<RadarEntry> allEntries, final ArrayList<String> labels) {

        if (allEntries != null && labels != null && (!allEntries.isEmpty() || !labels.isEmpty())) {
            radarChart.setVisibility(View.VISIBLE);

            RadarDataSet radarDataSet = new RadarDataSet(allEntries, "");
            // Values are not drawn on the web, and the text color 0 is fully transparent, so only
            // the filled shape and the web are visible.
            radarDataSet.setDrawValues(false);
            radarDataSet.setDrawFilled(true);
            radarDataSet.setColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
            radarDataSet.setValueTextColor(0);

            RadarData radarData = new RadarData(radarDataSet);
            radarData.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> {
                return labels.get((int) value);
            });
            radarChart.getLegend().setEnabled(false);
            radarChart.setData(radarData);
            // The radial axis labels are hidden, so values show only through the selection toast.
            radarChart.getYAxis().setDrawLabels(false);
            radarChart.setDrawWeb(true);
            radarChart.setWebColor(Color.GRAY);
            radarChart.notifyDataSetChanged();
            radarChart.invalidate();
            radarChart.getDescription().setText("");
            radarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // The highlight's x is used as the index into labels, so each web point needs
                    // a label at its position.
                    Constants.displayToast(context, labels.get((int) h.getX()));
                }

                @Override
                public void onNothingSelected() {

                }
            });

            charts.put(chartKey, radarChart);
        } else {
            radarChart.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The key is the row position and chart type, so each row keeps its own chart and a row drawn
     * again replaces its earlier chart. A LinkedHashMap keeps the order in which each key was first
     * inserted, even when its value is replaced.
     */
    private LinkedHashMap<String, Chart> charts = new LinkedHashMap<>();
    /**
     * This list is reused as the return value of generateBitmap.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Export follows the map's key order, one bitmap per chart. fitScreen resets zoom and pan
     * on bar and line charts so the bitmap covers the whole data range. The same list instance is
     * cleared and refilled on every call, so a caller holding an earlier result sees it change.
     */
    public ArrayList<Bitmap> generateBitmap() {

        bitmaps.clear();
        for (String key : charts.keySet()) {
            Chart chart = charts.get(key);
            if (chart instanceof BarChart) {
                ((BarChart) chart).fitScreen();
            } else if (chart instanceof LineChart) {
                ((LineChart) chart).fitScreen();
            }
            // getChartBitmap draws the chart in its current state after fitScreen, so a chart
            // whose row view was never laid out gives a bitmap of that unmeasured view.
            bitmaps.add(chart.getChartBitmap());
        }
        return bitmaps;
    }

    /**
     * The colors come in palette order, so stack segment k always gets color k.
     */
    private int[] getColors() {
        // The length is capped at 17, the size of the colors list, so colors.get(i) stays in
        // range. For example, 5 stack labels give 5 colors and 20 give 17. With no stack labels
        // all 17 colors are used.
        int[] colorsToArray = new int[(stackLables == null || stackLables.isEmpty()) ? colors.size() : (stackLables.size()) <= 17 ? stackLables.size() : 17];
        // The loop fills the array from the start of the palette, one color per slot, up to the
        // capped length.
        for (int i = 0; i < colorsToArray.length; i++)
            colorsToArray[i] = colors.get(i);
        return colorsToArray;

    }

}
