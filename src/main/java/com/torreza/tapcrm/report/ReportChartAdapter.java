/*
 * Turns a list of ReportChart records into RecyclerView rows, each showing one MPAndroidChart view
 * chosen by the record's type string. onBindViewHolder passes the record to
 * ChartHolder.loadChartAsPerType. That method routes it to a set*Data method, which parses the raw
 * data into entries. A show* method then styles the chart and makes it visible, or falls back to
 * the no-data view. Every holder shares the adapter's state: the color palette, the stack label
 * list that getColors reads, and the charts map that show* methods fill under a position:type key,
 * which generateBitmap later walks to render each bound chart.
 */
package com.torreza.tapcrm.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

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
import com.github.mikephil.charting.components.AxisBase;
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
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

class ReportChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Palette of color ints shared by every holder: getColors copies a prefix of it, plain bars
     * take the whole list, grouped bars use its first entry, and multi-series lines cycle through
     * it by series index.
     */
    List<Integer> colors = Arrays.asList(
            -1739917, -1023342, -4560696, -6982195, -8812853, -10177034, -11549705, -11677471, -11684180,
            -8271996, -5319295, -30107, -2825897, -10929, -18611, -6190977, -7297874
    );
    private Context context;
    private ArrayList<ReportChart> reportCharts;
    private UserPreferences preferences;
    private Localizer localizer;
    /**
     * Reused by generateBitmap, which clears and refills it, so the same list instance is returned
     * on every call and a caller's earlier result changes with it.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Each show* method adds the chart it just drew. Insertion order is kept, so bitmaps follow
     * first-bind order. Re-binding the same position with the same type replaces the entry in
     * place.
     */
    private LinkedHashMap<String, Chart> charts = new LinkedHashMap<>();
    /**
     * Shared by two methods: setStackBarChartData replaces it on each stacked bind, and getColors
     * sizes its result from it. It therefore holds the labels of the most recently bound stacked
     * chart.
     */
    private ArrayList<String> stackLables;

    /**
     * Keeps the caller's list itself, so later changes to it show up through getItemCount and
     * onBindViewHolder. Stack labels start empty, so getColors yields one color before any stacked
     * chart is bound.
     */
    ReportChartAdapter(Context context, ArrayList<ReportChart> reportCharts) {
        this.reportCharts = reportCharts;
        this.context = context;
        stackLables = new ArrayList<String>();
        preferences = UserPreferences.getInstance();
        localizer = Localizer.getInstance(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout holds every chart kind at once; the holder hides them all, and each bind
        // shows only the one its type needs.
        View v = LayoutInflater.from(context).inflate(R.layout.report_chart_item, parent, false);
        return new ChartHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a ChartHolder, so the check only guards the cast.
        if (holder instanceof ChartHolder) {
            ((ChartHolder) holder).bindView(reportCharts.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return reportCharts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. RecyclerView therefore only
        // reuses a holder for the same position, and a chart view is never rebound to another
        // row's chart.
        return position;
    }

    private int[] getColors() {
        // Capped at 17 because the colors list has exactly 17 entries; for example, 20 stack
        // labels yield 17 colors and the chart repeats them.
        // At least one color is returned so bars are still colored when no stack labels exist.
        int stackSize = stackLables.size() > 17 ? 17 : Math.max(stackLables.size(), 1);
        int[] colorsRequired = new int[stackSize];
        // Copies from the start of the palette, so three stack labels always get the same first
        // three colors, whichever chart they belong to.
        for (int i = 0; i < stackSize; i++) {
            colorsRequired[i] = colors.get(i);
        }
        return colorsRequired;
    }

    /**
     * Binds one row. It finds every chart view in the item once, then on each bind sets the type
     * and chartKey fields that the show* methods use when registering the chart in the shared map.
     */
    public class ChartHolder extends RecyclerView.ViewHolder {
        private final String BAR_CHART = "bar";
        private final String STACK_BAR_CHART = "stacked_bar";
        private final String GROUPED_BAR_CHART = "grouped_bar";
        private final String PIE_CHART = "pie";
        private final String LINE_CHART = "line";
        private final String RADAR_CHART = "radar";
        private final String POLAR_CHART = "polar";
        String type;
        String chartKey;
        private TextView title;
        private BarChart barChart;
        private HorizontalBarChart horizontalBarChart;
        private PieChart pieChart;
        private LineChart lineChart;
        private RadarChart radarChart;
        private NoDataView noDataView;

        public ChartHolder(View itemView) {
            super(itemView);
            // Stretches the row to fill the RecyclerView on both axes. Each chart view starts
            // hidden, so a row shows only what its bind makes visible.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            title = itemView.findViewById(R.id.title);
            barChart = itemView.findViewById(R.id.vertical_bar_chart);
            barChart.setVisibility(View.GONE);
            horizontalBarChart = itemView.findViewById(R.id.horizontal_bar_chart);
            horizontalBarChart.setVisibility(View.GONE);
            pieChart = itemView.findViewById(R.id.pie_chart);
            pieChart.setVisibility(View.GONE);
            lineChart = itemView.findViewById(R.id.line_chart);
            lineChart.setVisibility(View.GONE);
            radarChart = itemView.findViewById(R.id.radar_chart);
            radarChart.setVisibility(View.GONE);
            noDataView = itemView.findViewById(R.id.no_data_found_layout);
            noDataView.setVisibility(View.GONE);
        }

        private void bindView(ReportChart reportChart, int position) {
            loadChartAsPerType(reportChart, position);
        }

        /**
         * Maps both spellings of each chart kind, for example "bar chart" and "bar", to the same
         * builder. The type string must be non-null, since a switch on a null String throws
         * NullPointerException.
         */
        private void loadChartAsPerType(ReportChart reportChart, int index) {
            // Hides a no-data view left visible by an earlier bind of this holder; the builders
            // turn it back on when their data is empty.
            noDataView.setVisibility(View.GONE);
            noDataView.setTitle(localizer.getString("lbl_no_chart_found"), 0);
            type = reportChart.getType();
            // For example, row 3 of type "pie" gives the key "3:pie", which keeps charts of
            // different rows apart in the shared map.
            chartKey = index + ":" + type;
            switch (type) {
                case "bar chart":
                    setBarChartData(reportChart);
                    title.setText(localizer.getString("lbl_bar_chart"));
                    break;
                case "bar":
                    setBarChartData(reportChart);
                    title.setText(localizer.getString("lbl_bar_chart"));
                    break;
                case "stacked_bar":
                    setStackBarChartData(reportChart, barChart);
                    title.setText(localizer.getString("lbl_stack_chart"));
                    break;
                case "stacked group by chart":
                    setStackBarChartData(reportChart, barChart);
                    title.setText(localizer.getString("lbl_stack_chart"));
                    break;
                // Both horizontal types reuse the stacked builder with the horizontal chart view;
                // of all the builders, only the stacked one takes a target view.
                case "horizontal bar chart":
                    setStackBarChartData(reportChart, horizontalBarChart);
                    title.setText(localizer.getString("lbl_bar_chart"));
                    break;
                case "horizontal group by chart":
                    setStackBarChartData(reportChart, horizontalBarChart);
                    title.setText(localizer.getString("lbl_stack_chart"));
                    break;
                case "group by chart":
                    setGroupedBarChartData(reportChart);
                    title.setText(localizer.getString("lbl_group_chart"));
                    break;
                case "grouped_bar":
                    setGroupedBarChartData(reportChart);
                    title.setText(localizer.getString("lbl_group_chart"));
                    break;
                case "pie chart":
                    setPieChartData(reportChart);
                    title.setText(localizer.getString("lbl_pie_chart"));
                    break;
                case "pie":
                    setPieChartData(reportChart);
                    title.setText(localizer.getString("lbl_pie_chart"));
                    break;
                case "line chart":
                    setLineChartData(reportChart);
                    title.setText(localizer.getString("lbl_line_chart"));
                    break;
                case "line":
                    setLineChartData(reportChart);
                    title.setText(localizer.getString("lbl_line_chart"));
                    break;
                case "radar":
                    setRadarChartData(reportChart);
                    title.setText(localizer.getString("lbl_radar_chart"));
                    break;
                case "polar":
                    setPolarChartData(reportChart);
                    title.setText("");
                    break;
                // Any unknown type leaves every chart hidden and shows only the no-data view, with
                // an empty title.
                default:
                    title.setText("");
                    noDataView.setVisibility(View.VISIBLE);
                    break;
            }

        }

        /**
         * Builds one slice per data value, labelled by the label at the same index, so the labels
         * list must be at least as long as the data.
         */
        private void setPieChartData(ReportChart reportChart) {
            final ArrayList<PieEntry> entries = new ArrayList<>();
            ArrayList rawData = reportChart.getChartData().getData();
            ArrayList<String> labels = new ArrayList<>(reportChart.getChartData().getLabels());
            // Null or empty data still goes through showPieChart, which shows the no-data view
            // only if the label list is empty too.
            if (rawData == null || rawData.isEmpty()) {
                showPieChart(entries, labels);
                return;
            }
            for (int i = 0; i < rawData.size(); i++) {
                // Scalar entries may arrive as String or Double and are parsed through toString; a
                // list entry contributes only its first element, parsed the same way.
                if (rawData.get(i) instanceof String || rawData.get(i) instanceof Double) {
                    // For data ["4", "6"] and labels ["Won", "Lost"], the slices are 4 labelled
                    // Won and 6 labelled Lost.
                    entries.add(new PieEntry(Float.valueOf(rawData.get(i).toString()), labels.get(i)));
                } else if (rawData.get(i) instanceof ArrayList) {
                    ArrayList a = (ArrayList) rawData.get(i);
                    entries.add(new PieEntry(Float.valueOf(String.valueOf(a.get(0))), labels.get(i)));
                }
            }
            showPieChart(entries, labels);
        }

        /**
         * Treats the data as one series if its first element is a scalar, or as several series if
         * it is a list. The tooltip list, not labels, is what showLineChart uses for point values
         * and toasts.
         */
        private void setLineChartData(ReportChart reportChart) {
            ArrayList rawData = reportChart.getChartData().getData();
            final ArrayList<String> labels = reportChart.getChartData().getLabels();
            final ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
            final ArrayList<String> toolTips = reportChart.getChartData().getToolTips();
            if (rawData == null || rawData.isEmpty()) {
                showLineChart(lineDataSets, toolTips);
                return;
            }
            // The shape of the first element decides for the whole list; in the scalar branch,
            // every element is parsed through toString.
            if (rawData.get(0) instanceof String || rawData.get(0) instanceof Double) {
                List<Entry> valueSet = new ArrayList<>();
                for (int i = 0; i < rawData.size(); i++) {
                    // Entry takes x first, so here the index becomes x and the value becomes y,
                    // as in the nested branch below, where x = j and y = value.
                    valueSet.add(new Entry(i, Float.valueOf(rawData.get(i).toString())));
                }
                // The single series has an empty label, uses the current theme color and is
                // plotted against the left axis.
                LineDataSet lineDataSet = new LineDataSet(valueSet, "");
                lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                lineDataSet.setColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));

                lineDataSets.add(lineDataSet);
            } else if (rawData.get(0) instanceof ArrayList) {
                for (int i = 0; i < rawData.size(); i++) {
                    ArrayList a = (ArrayList) rawData.get(i);
                    List<Entry> valueSet = new ArrayList<>();
                    for (int j = 0; j < a.size(); j++) {
                        // For rows [[1,2],[3,4]], series 0 gets the points (0,1) and (1,2), and
                        // series 1 gets (0,3) and (1,4).
                        valueSet.add(new Entry(j, Float.valueOf(String.valueOf(a.get(j)))));
                    }
                    LineDataSet lineDataSet = new LineDataSet(valueSet, labels.get(i));

                    // Colors are picked by series index and repeat after the seventeenth series.
                    lineDataSet.setColor(colors.get(i % colors.size()));
                    lineDataSets.add(lineDataSet);
                }
            }

            // With data of neither shape, no series is built, and showLineChart falls back to the
            // no-data view only if the tooltips are empty too.
            showLineChart(lineDataSets, toolTips);
        }

        /**
         * Builds a single-series vertical bar chart with one bar per data element at x = index;
         * every element must parse as a float from its toString.
         */
        private void setBarChartData(ReportChart reportChart) {
            ArrayList<BarEntry> yValues = new ArrayList<>();
            ArrayList rawData = reportChart.getChartData().getData();
            final ArrayList<String> labels = reportChart.getChartData().getLabels();
            // Null data leaves the set empty, but the set is still passed on, since showBarChart
            // only checks that the list of sets is non-empty.
            if (rawData != null) {
                for (int i = 0; i < rawData.size(); i++) {
                    yValues.add(new BarEntry(i, Float.valueOf(rawData.get(i).toString())));
                }
            }
            //y values is the array list of entries
            BarDataSet barDataSet = new BarDataSet(yValues, "");

            // A highlight alpha of 1 out of 255 makes a tapped bar's highlight nearly invisible,
            // while the tap still raises the tooltip toast.
            barDataSet.setHighLightAlpha(1);
            barChart.getLegend().setEnabled(false);
            // Passing the whole palette colors the bars in turn, so the eighteenth bar reuses the
            // first color.
            barDataSet.setColors(colors);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(barDataSet);
            showBarChart(barChart, labels, reportChart.getChartData().getToolTips(), dataSets);
        }

        /**
         * Builds one stacked bar per row at x = row index, with each inner list giving that bar's
         * segments, and draws it on the given view, vertical or horizontal.
         */
        private void setStackBarChartData(ReportChart reportChart, BarChart barchart) {
            ArrayList<BarEntry> yValues = new ArrayList<>();
            ArrayList<String> stackLabels = new ArrayList<>();
            ArrayList rawData = reportChart.getChartData().getData();
            final ArrayList<String> labels = reportChart.getChartData().getLabels();
            // Version 7 takes its stack labels from the chart data; any other version derives them
            // from the values below. Either way, the result replaces the shared stackLables field,
            // which getColors then reads.
            boolean isOldVersion = preferences.getCrmVersion() == 7;
            if (isOldVersion)
                stackLables = reportChart.getChartData().getStackLabels();
            // A missing label list from the chart data falls back to an empty one, so the later
            // size and contains calls have a list to work on.
            if (!isOldVersion || stackLables == null)
                stackLables = new ArrayList<String>();
            if (rawData != null) {
                for (int i = 0; i < rawData.size(); i++) {
                    ArrayList a = (ArrayList) rawData.get(i);
                    float[] yValuess = new float[a.size()];
                    for (int j = 0; j < a.size(); j++) {
                        yValuess[j] = Float.valueOf(String.valueOf(a.get(j)));
                        // Outside version 7, the string form of each distinct value is added once,
                        // in first-seen order. Rows [2, 3] and [2, 5] give three labels, so
                        // getColors returns three colors.
                        if (!isOldVersion && String.valueOf(a.get(j)) != null && !stackLables.contains(String.valueOf(a.get(j)))) {
                            stackLables.add(String.valueOf(a.get(j)));
                        }
                    }
                    // Passing a float array makes this a stacked entry whose segments are stacked
                    // in index order.
                    yValues.add(new BarEntry(i, yValuess));
                }
            }
            BarDataSet barDataSet = new BarDataSet(yValues, "");
            barDataSet.setHighLightAlpha(1);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            // Stack labels and the legend are applied only for types other than "horizontal bar
            // chart", and only when labels exist; the colors come from getColors in both branches.
            if (!reportChart.getType().equals("horizontal bar chart") && stackLables != null && !stackLables.isEmpty()) {
                barChart.getLegend().setEnabled(true);
                barDataSet.setStackLabels(stackLables.toArray(new String[stackLables.size()]));
                barDataSet.setColors(getColors());
            } else {
                barChart.getLegend().setEnabled(false);
                barDataSet.setColors(getColors());
            }

            dataSets.add(barDataSet);
            showBarChart(barchart, labels, reportChart.getChartData().getToolTips(), dataSets);
        }

        /**
         * Builds one data set per value column. For example, rows [[5, 7], [2, 4]] give set 0 with
         * bars 5 and 2 and set 1 with bars 7 and 4, both at x = 0 and 1.
         */
        private void setGroupedBarChartData(ReportChart reportChart) {
            ArrayList<BarEntry> yValues = new ArrayList<>();
            ArrayList rawData = reportChart.getChartData().getData();
            final ArrayList<String> labels = reportChart.getChartData().getLabels();
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            if (rawData != null) {
                for (int i = 0; i < rawData.size(); i++) {
                    ArrayList a = (ArrayList) rawData.get(i);
                    float[] yValues2 = new float[a.size()];
                    for (int j = 0; j < a.size(); j++) {
                        yValues2[j] = Float.valueOf(String.valueOf(a.get(j)));
                        // Value j of row i goes to data set j at x = i: one set per value series,
                        // and groupBars below puts a row's bars side by side.
                        if (j == dataSets.size()) {
                            BarDataSet barDataSet = new BarDataSet(new ArrayList<>(), "");
                            barDataSet.setHighLightAlpha(1);
                            // All grouped sets use the first color and no legend, so the series
                            // are not told apart by color.
                            barDataSet.setColor(colors.get(0));
                            dataSets.add(barDataSet);
                        }
                        dataSets.get(j).addEntry(new BarEntry(i, yValues2[j]));
                    }
                }
            }
            barChart.getLegend().setEnabled(false);
            showBarChart(barChart, labels, reportChart.getChartData().getToolTips(), dataSets);
            // Row i's group spans x = i to i + 1, so (int) x still names its label and tooltip.
            if (dataSets.size() > 1) {
                // Group width is groupSpace + sets × (barWidth + barSpace) = 0.2 + n × 0.8 / n =
                // 1. With 4 sets, each bar is 0.2 wide and every group fills one x unit.
                barChart.getBarData().setBarWidth(0.8f / dataSets.size());
                barChart.groupBars(0f, 0.2f, 0f);
                // Centered labels sit under the middle of each one-unit group rather than at its
                // start.
                barChart.getXAxis().setCenterAxisLabels(true);
                // Replaces the maximum that showBarChart set. For example, 5 rows give an axis of
                // 0 to 5, so the last group, spanning 4 to 5, is fully shown.
                barChart.getXAxis().setAxisMaximum(rawData.size());
            }
        }

        /**
         * Gives one radar spoke per data value, in data order, and keeps the index as the entry's
         * data object.
         */
        private void setRadarChartData(ReportChart reportChart) {
            ArrayList<RadarEntry> entries = new ArrayList<>();
            ArrayList rawData = reportChart.getChartData().getData();
            final ArrayList<String> labels = reportChart.getChartData().getLabels();
            if (rawData != null) {
                for (int i = 0; i < rawData.size(); i++) {
                    entries.add(new RadarEntry(Float.valueOf(rawData.get(i).toString()), i));
                }
            }
            showRadarChart(entries, labels);
        }

        /**
         * Ignores the record and passes nulls, so a polar row always shows the no-data view.
         */
        private void setPolarChartData(ReportChart reportChart) {
            showPieChart(null, null);
        }

        /**
         * Shared finisher for all three bar builders: configures axes, labels and the tooltip
         * listener, then installs the sets and registers the chart.
         */
        private void showBarChart(final BarChart chart, final ArrayList<String> labels, final ArrayList<String> toolTips, ArrayList<IBarDataSet> barDataSet) {
            // Only a missing or empty list of sets counts as no data; a list holding one empty set
            // passes this check.
            if (barDataSet == null || barDataSet.isEmpty()) {
                chart.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                return;
            }
            chart.getLegend().setWordWrapEnabled(true);
            chart.setVisibility(View.VISIBLE);
            chart.setDrawValueAboveBar(true);
            // Bars start from zero and the right axis is hidden, so all values read against the
            // left axis.
            chart.getAxisLeft().setAxisMinimum(0f);
            chart.getAxisRight().setEnabled(false);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            xAxis.setXOffset(0f);
            xAxis.setAxisMinimum(0F);
            // The x axis runs from 0 to the largest x of any data set, the last row index;
            // setGroupedBarChartData widens it to the end of the last group once the bars are
            // grouped.
            float xMax = barDataSet.get(0).getXMax();
            for (IBarDataSet set : barDataSet) {
                xMax = Math.max(xMax, set.getXMax());
            }
            xAxis.setAxisMaximum(xMax);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Truncation maps any x inside a row's range to that row, so 2.6 shows
                    // labels[2]; positions past the end of the label list show nothing.
                    int position = (int) value;
                    if (position >= labels.size()) {
                        return "";
                    } else {
                        return labels.get(position);
                    }
                }
            });

            BarData data = new BarData(barDataSet);
            chart.getDescription().setText("");
            chart.setDrawGridBackground(false);
            chart.setPinchZoom(true);
            // This later call overrides the earlier setDrawValueAboveBar(true), so values are
            // drawn inside the bars.
            chart.setDrawValueAboveBar(false);
            data.notifyDataChanged();
            chart.setData(data);
            chart.getXAxis().setTextColor(Color.BLACK);
            if (!(chart instanceof HorizontalBarChart)) {
                // Turns the x labels of vertical charts by -90 degrees; horizontal charts keep
                // them level.
                chart.getXAxis().setLabelRotationAngle(-90f);
            }
            chart.invalidate();
            chart.notifyDataSetChanged();

            chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // The tapped bar's x, truncated, picks the tooltip, so toolTips needs an entry
                    // for each row; a null list turns off the toast.
                    if (toolTips != null)
                        Constants.displayToast(context, toolTips.get((int) e.getX()));
                }

                @Override
                public void onNothingSelected() {

                }
            });
            // Charts are keyed by position and type, so each bound chart keeps its own entry,
            // and generateBitmap yields one bitmap per chart.
            charts.put(chartKey, chart);
        }

        /**
         * The no-data view appears for null inputs, or when entries and labels are both empty,
         * since && binds tighter than ||; empty entries with labels still show an empty pie.
         */
        private void showPieChart(ArrayList<PieEntry> pieEntries, ArrayList<String> labels) {
            if (pieEntries == null || labels == null || pieEntries.isEmpty() && labels.isEmpty()) {
                pieChart.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                return;
            }
            pieChart.setVisibility(View.VISIBLE);
            PieDataSet dataSet = new PieDataSet(pieEntries, "");
            PieData data = new PieData(dataSet);
            data.setValueTextColor(Color.WHITE);
            // Slices use the library's fixed COLORFUL_COLORS template rather than the adapter
            // palette, and its colors repeat once there are more slices than colors.
            dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
            dataSet.setSliceSpace(0);
            data.setValueTextSize(context.getResources().getDimension(R.dimen.chart_font));
            pieChart.getLegend().setEnabled(false);
            pieChart.getLegend().setWordWrapEnabled(true);
            pieChart.setData(data);
            pieChart.setRotationEnabled(true);
            pieChart.notifyDataSetChanged();
            pieChart.invalidate();
            pieChart.getDescription().setText("");
            charts.put(chartKey, pieChart);
        }

        /**
         * The labels argument is the tooltip list from setLineChartData. It both supplies each
         * point's value text and feeds the toast, indexed by the point's x.
         */
        private void showLineChart(List<ILineDataSet> lineDataSet, final ArrayList<String> labels) {
            if (lineDataSet == null || labels == null || lineDataSet.isEmpty() && labels.isEmpty()) {
                lineChart.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                return;
            }
            lineChart.setVisibility(View.VISIBLE);

            LineData data = new LineData(lineDataSet);
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // The entry's x index picks the label: the point at index 2 shows tooltips[2].
                    return labels.get((int) entry.getX());
                }
            });
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(context.getResources().getDimension(R.dimen.chart_font));
            lineChart.getLegend().setEnabled(true);
            lineChart.getLegend().setWordWrapEnabled(true);

            lineChart.setData(data);
            // The left axis starts at zero, as it does for the bar charts.
            lineChart.getAxisLeft().setAxisMinimum(0f);
            lineChart.getXAxis().setTextColor(Color.BLACK);
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();
            lineChart.getDescription().setText("");
            lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // Tapping a point toasts the same label that its value text shows.
                    Constants.displayToast(context, labels.get((int) e.getX()));
                }

                @Override
                public void onNothingSelected() {
                }
            });
            charts.put(chartKey, lineChart);
        }

        /**
         * Uses the same empty rule as the pie: the no-data view appears only for nulls, or when
         * both lists are empty.
         */
        private void showRadarChart(ArrayList<RadarEntry> radarEntries, final ArrayList<String> labels) {
            if (radarEntries == null || labels == null || radarEntries.isEmpty() && labels.isEmpty()) {
                radarChart.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                return;
            }
            radarChart.setVisibility(View.VISIBLE);
            RadarDataSet set1 = new RadarDataSet(radarEntries, "");

            // Values are switched off and their text made transparent, so the radar shows only the
            // filled shape in the theme color.
            set1.setDrawValues(false);
            set1.setDrawFilled(true);
            set1.setColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
            set1.setValueTextColor(Color.TRANSPARENT);
            RadarData data = new RadarData(set1);
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return labels.get((int) value);
                }
            });

            radarChart.getLegend().setEnabled(false);
            radarChart.setData(data);
            // Y-axis labels are hidden, leaving only the gray web as a scale.
            radarChart.getYAxis().setDrawLabels(false);
            radarChart.setDrawWeb(true);
            radarChart.setWebColor(Color.GRAY);
            radarChart.notifyDataSetChanged();
            radarChart.invalidate();
            radarChart.getDescription().setText("");
            radarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    // For a radar highlight, x is the spoke index, so the toast shows the label of
                    // the tapped spoke.
                    Constants.displayToast(context, labels.get((int) h.getX()));
                }

                @Override
                public void onNothingSelected() {

                }
            });
            charts.put(chartKey, radarChart);
        }

        /**
         * Although declared in the holder, this method reads only adapter state. Calling it on any
         * holder renders every chart registered so far, including rows scrolled off screen, since
         * the map keeps references to their views.
         */
        public ArrayList<Bitmap> generateBitmap() {
            bitmaps.clear();
            // Iteration follows LinkedHashMap insertion order, so bitmaps come out in the order
            // each chart was first bound.
            for (String type : charts.keySet()) {
                Chart chart = charts.get(type);
                // Bar and line charts, horizontal bars included, are reset to their unzoomed view
                // first, so a pinch-zoomed chart is captured whole; pie and radar charts are
                // captured as they are.
                if (chart instanceof BarChart) {
                    ((BarChart) chart).fitScreen();
                } else if (chart instanceof LineChart) {
                    ((LineChart) chart).fitScreen();
                }
                // getChartBitmap draws the chart's current view into a new bitmap, giving one
                // bitmap per map entry.
                Bitmap bitmap = chart.getChartBitmap();
                bitmaps.add(bitmap);
            }
            return bitmaps;
        }
    }

}
