/*
 * Binds one chart card per module name in a RecyclerView, drawing each as a pie, vertical bar,
 * horizontal bar or stacked bar chart with the MPAndroidChart library. For each position, bindView
 * looks up the module's chart type through the database handler and picks a path by module name:
 * stacked records, simple records or the campaign map. Each path turns records into chart entries
 * and labels and passes them to showPieChart or showBarChart, which show the no-data view when
 * there is nothing to draw. The isShowAll flag chooses between all records and the user's own
 * records. The stackLables list is adapter-wide state: the stacked loader fills it, and
 * showBarChart and getColors read it to decide on the legend and colours.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.ChartRecords;
import com.torreza.tapcrm.model.ChartStackData;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.roomDb.models.ChartData;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each adapter position maps to one entry of chartModules, and chart types are looked up again on
 * every bind.
 */
public class ChartViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<String> chartModules;
    HashMap<String, String> campaignMap;
    /**
     * chartReocrds feeds the stacked-chart modules and simpleChartRecords feeds the pie and
     * single-bar modules, and both are searched by chart type rather than by position.
     */
    ArrayList<ChartRecords> chartReocrds, simpleChartRecords;
    /**
     * Stack segment names from the most recent stacked load, cleared at the start of every bar
     * load so that a non-stacked chart bound later gets no legend.
     */
    ArrayList<String> stackLables;
    Localizer localizer;
    DbAdapter dbAdapter;

    /**
     * Space left for a chart card, set on attach and read by each holder's constructor.
     */
    int height;
    /**
     * Fifteen-colour palette shared by pie slices and bar sets; getColors trims it for stacked
     * bars.
     */
    int[] colors = new int[]{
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
            Color.rgb(106, 150, 31),
            Color.rgb(179, 100, 53),
            Color.rgb(46, 204, 113),
            Color.rgb(241, 196, 15),
            Color.rgb(219, 133, 216)
    };

    private OnFilterClick onFilterClickListener;
    /**
     * True draws totals over all records, false draws only the records the user has access to; the
     * default is true.
     */
    private boolean isShowAll = true;
    /**
     * These strings are compared with the chart type from the database handler and with each
     * record's getChartType, so they must match those values exactly.
     */
    private static final String PIE_CHART = "Pie chart";
    private static final String V_BAR_CHART = "Vertical Bar chart";
    private static final String STACK_GROUP = "stacked group by chart";
    private static final String H_STACK_GROUP = "horizontal stacked group by chart";
    /**
     * Ordered campaign metric keys from resources; their order sets the bar order in the campaign
     * chart.
     */
    String[] campaign_source;

    /**
     * The lists and map are kept by reference, so the caller's later changes to them show up on
     * the next bind.
     */
    public ChartViewAdapter(Context context, ArrayList<String> chartModules, ArrayList<ChartRecords> reocrds, ArrayList<ChartRecords> simpleChartRecords, HashMap<String, String> campaignMap) {
        this.context = context;
        this.chartModules = chartModules;
        this.chartReocrds = reocrds;
        this.simpleChartRecords = simpleChartRecords;
        this.campaignMap = campaignMap;
        // The order of this resource array decides which campaign keys are looked up and in what
        // sequence.
        campaign_source = context.getResources().getStringArray(R.array.campaign_source);

        dbAdapter = AppController.mainSource.getDbAdapter();
        stackLables = new ArrayList<>();
        localizer = Localizer.getInstance(context);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single layout holds every chart kind, and the holder shows or hides the right chart
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.chart_view_layout, parent, false);
        return new ChartViewHolder(view);
    }

    /**
     * Any exception while binding is printed and swallowed, for example a NumberFormatException
     * from a non-numeric total, so one bad record leaves that card partly drawn instead of
     * crashing the list.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChartViewHolder vh = (ChartViewHolder) holder;
        try {
            vh.bindView(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning the position gives every position its own view type, so RecyclerView only reuses a
     * holder for the same position and never carries one chart kind's visibility over to another
     * card.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The height is taken on attach, before holders are created, so constructors can size their
     * containers; with a 1000 px RecyclerView, height becomes 870.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        height = recyclerView.getMeasuredHeight() - 130;
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void setOnFilterClickListener(OnFilterClick filterListener) {
        this.onFilterClickListener = filterListener;
    }

    /**
     * Callback for a card's filter icon, given the clicked view and the adapter position that was
     * bound.
     */
    public interface OnFilterClick {
        void onClick(View view, int position);
    }

    /**
     * Holds references to every chart view in the shared layout; only the views a bind makes
     * visible are drawn.
     */
    private class ChartViewHolder extends RecyclerView.ViewHolder {
        PieChart pieChart;
        HorizontalBarChart horizontalBarChart;
        BarChart barChart;
        NoDataView noDataView;
        TextView chartName;
        TextView campaignName;
        ImageView filter;
        LinearLayout header;
        LinearLayout container;
        public ChartViewHolder(@NonNull View itemView) {
            super(itemView);
            pieChart = itemView.findViewById(R.id.pie_chart);
            horizontalBarChart = itemView.findViewById(R.id.horizontal_bar_chart);
            barChart = itemView.findViewById(R.id.vertical_bar_chart);
            noDataView = itemView.findViewById(R.id.no_data_found_layout);
            filter = itemView.findViewById(R.id.db_chart_filter_btn_iv);

            chartName = itemView.findViewById(R.id.chart_name);
            campaignName = itemView.findViewById(R.id.campaign_name);
            container = itemView.findViewById(R.id.chartContainer);
            header = itemView.findViewById(R.id.chart_header);
            Log.d("HeaderHieght", "" + header.getMeasuredHeight());
            // The container is sized from the adapter-wide height minus the header's measured
            // height at construction time; for example 870 - 0 = 870 if the header has not been
            // measured yet.
            container.getLayoutParams().height = height - header.getMeasuredHeight();


        }

        /**
         * Module names outside the four listed cases fall through to the campaign bar chart.
         */
        public void bindView(int pos) {
            // The chart type is read per bind, so a type changed in the database takes effect the
            // next time this card is bound.
            String type = AppController.mainSource.getDbHandler().getChartType(chartModules.get(pos));
            switch (chartModules.get(pos)) {
                // stack group by chart
                case "OpportunitiesByLeadSourceByOutcomeDashlet":
                case "OutcomeByMonthDashlet":
                    setStackChart(type, pos);
                    break;

                // for cmn chart type
                case "PipelineBySalesStageDashlet":
                case "OpportunitiesByLeadSourceDashlet":
                    setSimpleChart(type, pos);
                    break;

                default:
                    barChart.setVisibility(View.VISIBLE);
                    loadCampignChartData(barChart); // load chart data of campaign
                    break;
            }

            //set click listener
            filter.setOnClickListener(v -> {
                if (onFilterClickListener != null)
                    onFilterClickListener.onClick(v, pos);
            });

            chartName.setText(AppController.mainSource.getDbHandler().getChartLabel(chartModules.get(pos)));

        }

        /**
         * Load stack group by chart for data
         */
        private void setStackChart(String type, int pos) {
            Log.d("ChartType", type);
            if (chartReocrds.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setTitle(localizer.getString("lbl_no_chart_found"), R.drawable.mockup_ic_round_no_data);
            } else {
                for (int i = 0; i < chartReocrds.size(); i++) {
                    if (chartReocrds.get(i).getChartType().equals(type)) {
                        switch (type) {
                            // set horizontal stack group by chart
                            case H_STACK_GROUP:
                                // The horizontal stacked layout is drawn only for the
                                // lead-source-by-outcome module; any other module with this type
                                // gets nothing drawn.
                                if (chartModules.get(pos).equals("OpportunitiesByLeadSourceByOutcomeDashlet"))
                                    loadStackChartData(horizontalBarChart, i);
                                break;

                            // set stack group by chart
                            case STACK_GROUP:
                            case V_BAR_CHART:
                                loadStackChartData(barChart, i);
                                break;
                        }
                    }
                }
            }

        }

        /**
         * Load simple charts
         */
        private void setSimpleChart(String type, int pos) {
            Log.d("ChartType", type);
            if (simpleChartRecords.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setTitle(localizer.getString("lbl_no_chart_found"), R.drawable.mockup_ic_round_no_data);
            } else {
                for (int i = 0; i < simpleChartRecords.size(); i++) {
                    if (simpleChartRecords.get(i).getChartType().equals(type)) {
                        switch (type) {
                            // set pie chart
                            case PIE_CHART:
                                loadPieChartData(i);
                                break;

                            // set horizontal bar chart
                            case H_STACK_GROUP:
                                // The horizontal chart is passed to a method that takes a
                                // BarChart, which works because HorizontalBarChart extends
                                // BarChart.
                                loadSimpleChartData(horizontalBarChart, isShowAll, i);
                                break;
                        }
                    }
                }
            }
        }

        /**
         * Load chart data for pie chart
         *
         * @param i index of the simple chart record
         */
        private void loadPieChartData(int i) {
            ArrayList<PieEntry> pieEntries = new ArrayList<>();
            ArrayList<String> pieLables = new ArrayList<>();
            ChartRecords records = simpleChartRecords.get(i);
            ArrayList<ChartData> allRecords = records.getSimpleAllRecords(); //records for all entries
            ArrayList<ChartData> accessRecords = records.getSimpleMyRecords(); //records the user has access to

            if (isShowAll) { // set record for all records
                for (int a = 0; a < allRecords.size(); a++) {
                    float value = Float.valueOf(allRecords.get(a).getTotal()); // get total sum
                    if (value > 0) {
                        pieEntries.add(new PieEntry(value, allRecords.get(a).getValue())); // get name of the stage
                        pieLables.add(allRecords.get(a).getValue()); // get sales stage name
                    }
                }

                // create and show pie chart
                showPieChart(pieEntries, pieLables);

            } else { // set records the user has access to
                for (int a = 0; a < accessRecords.size(); a++) {
                    // A null total is written back into the shared record as "0.0", so it parses
                    // and is then dropped by the positive filter. For totals "12.5", null and "0",
                    // only one slice is made.
                    if (accessRecords.get(a).getTotal() == null) {
                        accessRecords.get(a).setTotal("0.0");
                    }
                    float value = Float.valueOf((accessRecords.get(a).getTotal())); // get value
                    if (value > 0) {
                        pieEntries.add(new PieEntry(value, accessRecords.get(a).getValue())); // create data set
                        pieLables.add(accessRecords.get(a).getValue()); // get sales stage name
                    }
                }

                //show pie chart for give all data set
                showPieChart(pieEntries, pieLables);

            }

        }

        /**
         * Show pie chart
         *
         * @param pieEntries List of data entries
         * @param pieLables  List of entry names
         */
        private void showPieChart(ArrayList<PieEntry> pieEntries, final ArrayList<String> pieLables) {
            // Entries and labels are added together, so both lists are empty at the same time when
            // nothing is positive.
            if (pieEntries.isEmpty() && pieLables.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setTitle(localizer.getString("lbl_no_chart_found"), R.drawable.mockup_ic_round_no_data);
                pieChart.setVisibility(View.GONE);
                return;
            }
            noDataView.setVisibility(View.GONE);
            pieChart.setVisibility(View.VISIBLE);
            PieDataSet dataSet = new PieDataSet(pieEntries, "");
            dataSet.setColors(colors);
            PieData data = new PieData(dataSet);
            data.setValueTextSize(context.getResources().getDimension(R.dimen.chart_font));
            data.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> pieLables.get((int) value));
            pieChart.getLegend().setEnabled(true);
            pieChart.getLegend().setWordWrapEnabled(true);
            // Values print with two decimals, and non-positive values print as empty text.
            data.setValueFormatter(new MyValueFormatter("###,###,##0.00"));
            pieChart.setData(data);
            // The animation is started after setData so that it plays over the new entries.
            pieChart.animateXY(1000, 1000);
            pieChart.setRotationEnabled(true);
            pieChart.notifyDataSetChanged();
            pieChart.setEntryLabelTextSize(context.getResources().getDimension(R.dimen.chart_font));
            pieChart.invalidate();
            pieChart.getDescription().setText("");
        }

        /**
         * The shared stackLables list is cleared first, so showBarChart treats this as a plain
         * chart with a single colour sequence and no legend.
         */
        private void loadSimpleChartData(BarChart barChart, boolean showAll, int i) {
            stackLables.clear();
            ArrayList<BarEntry> listBarEntries = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            ChartRecords records = simpleChartRecords.get(i);
            ArrayList<ChartData> allRecords = records.getSimpleAllRecords();
            ArrayList<ChartData> accessRecords = records.getSimpleMyRecords();

            if (showAll) {
                for (int a = 0; a < allRecords.size(); a++) {
                    if (allRecords.get(a).getTotal() != null) {
                        // In the all-records branch the x position is the record index a, so a
                        // skipped null total leaves a gap at that x.
                        listBarEntries.add(new BarEntry(a, Float.valueOf(allRecords.get(a).getTotal())));
                    }
                    if (allRecords.get(a).getValue() != null) {
                        labels.add(allRecords.get(a).getValue());
                    }
                }
                showBarChart(barChart, labels, listBarEntries);
            } else {
                for (int a = 0; a < accessRecords.size(); a++) {
                    if (accessRecords.get(a).getTotal() != null) {
                        // In the access branch the x position is labels.size(), so entries are
                        // packed one after another. For totals "3", null and "5" the entries are
                        // (0,3) and (1,5).
                        listBarEntries.add(new BarEntry(labels.size(), Float.valueOf(accessRecords.get(a).getTotal())));
                    }
                    if (accessRecords.get(a).getTotal() != null) {
                        labels.add(accessRecords.get(a).getValue());
                    }
                }
                showBarChart(barChart, labels, listBarEntries);
            }

        }

        /**
         * Each group becomes one stacked bar at x = a, with one segment per stage. Segment names
         * come only from the first group, so later groups are expected to list their stages in the
         * same order.
         */
        private void loadStackChartData(BarChart barChart, int i) {
            stackLables.clear();
            ArrayList<BarEntry> listBarEntries = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            ChartRecords records = chartReocrds.get(i);
            ArrayList<ChartStackData> allRecords = records.getAllRecords();
            ArrayList<ChartStackData> accessRecords = records.getMyRecords();
            Log.d("isShowAll", "" + isShowAll);

            if (isShowAll) {
                for (int a = 0; a < allRecords.size(); a++) {
                    ArrayList<ChartData> yValuesList = allRecords.get(a).getStages();
                    // Segments whose total is null or the literal text "null" keep the array
                    // default of 0.
                    float[] vals = new float[yValuesList.size()];

                    for (int s = 0; s < yValuesList.size(); s++) {
                        ChartData entryVal = yValuesList.get(s);

                        if (entryVal.getTotal() != null && !entryVal.getTotal().equals("null")) {
                            vals[s] = Float.valueOf((entryVal.getTotal()));
                        }
                        // For stages Won "4" and Lost "null" in group 0, the result is BarEntry(0,
                        // [4, 0]) and stackLables holds [Won, Lost].
                        if (a == 0 && entryVal.getValue() != null) {
                            if (!stackLables.contains(entryVal.getValue()))
                                stackLables.add(entryVal.getValue());
                        }

                    }
                    listBarEntries.add(new BarEntry(a, vals));
                    labels.add(allRecords.get(a).getLabel());
                }
                showBarChart(barChart, labels, listBarEntries);
            } else {
                for (int a = 0; a < accessRecords.size(); a++) {
                    ArrayList<ChartData> yValuesList = accessRecords.get(a).getStages();
                    float[] vals = new float[yValuesList.size()];

                    for (int s = 0; s < yValuesList.size(); s++) {
                        ChartData entryVal = yValuesList.get(s);
                        if (entryVal.getTotal() != null && !entryVal.getTotal().equals("null")) {
                            vals[s] = Float.valueOf((entryVal.getTotal()));
                        }
                        if (a == 0 && entryVal.getValue() != null) {
                            if (!stackLables.contains(entryVal.getValue()))
                                stackLables.add(entryVal.getValue());
                        }

                    }
                    listBarEntries.add(new BarEntry(a, vals));
                    labels.add(accessRecords.get(a).getLabel());
                }
                showBarChart(barChart, labels, listBarEntries);
            }
        }

        /**
         * Renders labels and entries as one data set, and falls back to the no-data view when
         * either list is empty.
         */
        public void showBarChart(BarChart barChart, ArrayList<String> labels, ArrayList<BarEntry> listBarEntries) {
            if (labels.isEmpty() || listBarEntries.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setTitle(localizer.getString("lbl_no_chart_found"), R.drawable.mockup_ic_round_no_data);
                barChart.setVisibility(View.GONE);
                return;
            }
            barChart.getLegend().setWordWrapEnabled(true);
            noDataView.setVisibility(View.GONE);
            barChart.setVisibility(View.VISIBLE);
            BarDataSet barDataSet = new BarDataSet(listBarEntries, "");
            barDataSet.setColors(colors);
            // A non-empty stackLables marks a stacked chart: it gets a legend, one palette colour
            // per segment and the segment names as stack labels.
            if (!stackLables.isEmpty()) {
                barChart.getLegend().setEnabled(true);
                barDataSet.setColors(getColors());
                barDataSet.setStackLabels(stackLables.toArray(new String[stackLables.size()]));
            } else {
                barChart.getLegend().setEnabled(false);
            }

            barDataSet.setHighLightAlpha(1);
            barDataSet.notifyDataSetChanged();

            YAxis leftAxis = barChart.getAxisLeft();

            // Maps each x value to its label by index; values outside 0 to size-1 return empty
            // text so that axis ticks past the ends show nothing.
            barChart.getXAxis().setValueFormatter((value, axis) -> {
                if (value < 0 || ((int) value) > labels.size() - 1) {
                    return "";
                }
                return labels.get((int) value);
            });

            // A granularity of 1 keeps ticks on whole x values, so no label is repeated between
            // bars.
            barChart.getXAxis().setGranularity(1);

            // The left axis starts at zero, so bar heights compare from a common base, and the
            // right axis is hidden.
            leftAxis.setAxisMinimum(0);

            barChart.getAxisRight().setEnabled(false);

            barChart.getXAxis().setPosition(XAxis.XAxisPosition.TOP);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(barDataSet);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(context.getResources().getDimension(R.dimen.chart_font));
            // Bar values print with one decimal, and zero segments print blank so they add no text
            // inside stacks.
            data.setValueFormatter(new MyValueFormatter("###,###,##0.0"));
            barChart.getDescription().setText("");
            barChart.setDrawGridBackground(true);
            barChart.setPinchZoom(true);
            barChart.setDrawValueAboveBar(false);
            // The data is refreshed before it is attached and the chart is notified afterwards, so
            // the new entries are measured and drawn.
            data.notifyDataChanged();
            barChart.setData(data);
            barChart.animateXY(1000, 1000);
            barChart.invalidate();
            barChart.notifyDataSetChanged();

        }

        /**
         * The chart is drawn only in show-all mode with a non-empty campaign map; otherwise the
         * no-data view replaces it.
         */
        private void loadCampignChartData(BarChart barChart) {
            stackLables.clear();
            if (!campaignMap.isEmpty() && isShowAll()) { // check campaign map has data
                campaignName.setVisibility(View.VISIBLE);
                if (campaignMap.containsKey("name")) {
                    campaignName.setText(context.getString(R.string.campaign_name) + campaignMap.get("name"));
                }
                ArrayList<BarEntry> listBarEntries = new ArrayList<>();
                ArrayList<String> labels = new ArrayList<>();

                // Only keys present in the map become bars, in the order of the resource array.
                // For sources [A, B, C] with A="10" and C="2", the entries are (0,10) labelled A
                // and (1,2) labelled C.
                for (int i = 0; i < campaign_source.length; i++) {
                    if (campaignMap.containsKey(campaign_source[i])) {
                        if (campaign_source[i].equals("Total Value")) {
                            // This BarEntry takes the label position as x and the map value as y,
                            // like the other bar entries here; both branches build the same
                            // entry.
                            listBarEntries.add(new BarEntry(labels.size(), Float.valueOf(campaignMap.get(campaign_source[i]))));
                        } else {
                            listBarEntries.add(new BarEntry(labels.size(), Float.valueOf(campaignMap.get(campaign_source[i]))));
                        }
                        labels.add(campaign_source[i]);
                    }
                }

                barChart.getDescription().setText("");

                showBarChart(barChart, labels, listBarEntries);

                return;
            }
            noDataView.setVisibility(View.VISIBLE);
            barChart.setVisibility(View.GONE);
            noDataView.setTitle(localizer.getString("lbl_no_chart_found"), R.drawable.mockup_ic_round_no_data);
            barChart.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return chartModules.size();
    }

    /**
     * Read by the campaign loader; the other loaders read the field directly.
     */
    public boolean isShowAll() {
        return isShowAll;
    }

    /**
     * This only stores the flag, so cards that are already bound keep their data until the adapter
     * rebinds them.
     */
    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    /**
     * Returns the first min(stackLables.size(), 15) palette colours: 3 segment names give 3
     * colours, and 20 give all 15.
     */
    private int[] getColors() {
        // have as many colors as stack-values per entry
        int[] colorList;
        if (stackLables.size() > colors.length) {
            colorList = new int[colors.length];
        } else {
            colorList = new int[stackLables.size()];
        }

        System.arraycopy(colors, 0, colorList, 0, colorList.length);


        return colorList;
    }

    /**
     * Formats chart values with a DecimalFormat pattern and blanks out zero and negative values.
     */
    private class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        private MyValueFormatter(String pattern) {
            mFormat = new DecimalFormat(pattern);
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // With "###,###,##0.00" in an English locale, 1234.5 becomes "1,234.50", while 0 and
            // -2 give empty text.
            if (value > 0.0)
            {
                return mFormat.format(value);
            } else {
                return "";
            }
        }
    }


}
