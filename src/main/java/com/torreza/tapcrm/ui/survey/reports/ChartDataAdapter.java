/*
 * Feeds a RecyclerView with a mix of pie and line charts built from ChartModel items, drawn with
 * MPAndroidChart. getItemViewType picks the chart kind from each model's chart type string, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then passes the model to that
 * holder, which fills its chart. Both holders are inner classes, so they reach the adapter's
 * context, palette and setup code. setList replaces the contents of the list the adapter was built
 * with and redraws every row.
 */
package com.torreza.tapcrm.ui.survey.reports;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.survey.reports.model.ChartModel;
import com.torreza.tapcrm.ui.survey.reports.model.LineChartData;
import com.torreza.tapcrm.ui.survey.reports.model.PiChartData;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int PI_CHART = 0;
    private static final int LINE_CHART = 1;
    /**
     * Held by reference, not copied, so setList changes the list the caller passed to the
     * constructor.
     */
    private ArrayList<ChartModel> chartModelArrayList;
    private Context context;
    /**
     * Line series i is drawn in colors[i]; the pie chart takes its two colors from resources
     * instead.
     */
    private int[] colors =
            {
                    Color.parseColor("#33A02C"), Color.parseColor("#1F78B4"), Color.parseColor("#A6CEE3"),
                    Color.parseColor("#FDBF6F"), Color.parseColor("#E31A1C"), Color.parseColor("#FF7F00"),
                    Color.parseColor("#B2DF8A"), Color.parseColor("#FB9A99"), Color.parseColor("#CAB2D6"),
                    Color.parseColor("#6A3D9A"), Color.rgb(106, 150, 31), Color.rgb(179, 100, 53),
                    Color.rgb(46, 204, 113), Color.rgb(241, 196, 15), Color.rgb(219, 133, 216)
            };

    public ChartDataAdapter(Context context, ArrayList<ChartModel> chartModelArrayList)
    {
        this.chartModelArrayList = chartModelArrayList;
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        // The list must be non-null from construction; setList refills it in place and never
        // replaces it.
        return chartModelArrayList.size();
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Any view type other than PI_CHART gets a line-chart holder, matching the fallback in
        // getItemViewType.
        if (viewType == PI_CHART)
        {
            // The pie chart
            View view = LayoutInflater.from(context).inflate(R.layout.layout_pie_chart, parent, false);
            return new ChartDataAdapter.PiChartViewHolder(view);
        }
        else
        {
            // The line Chart
            View view = LayoutInflater.from(context).inflate(R.layout.layout_line_chart, parent, false);
            return new ChartDataAdapter.LineChartViewHolder(view);
        }
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        ChartModel chartModel = chartModelArrayList.get(position);

        // The holder's class follows the view type chosen for this position, so this test picks
        // the same chart kind that getItemViewType did.
        if (holder instanceof PiChartViewHolder)
        {
            // The pie chart
            ((PiChartViewHolder) holder).bindView(chartModel, position);
        }
        else
        {
            // The line Chart
            ((LineChartViewHolder) holder).bindView(chartModel, position);
        }
    }

    @Override public int getItemViewType(int position)
    {
        // Only the exact string "pie_chart" gives a pie; any other value is drawn as a line chart.
        // getChartType must not return null, or equals throws.
        if (chartModelArrayList.get(position).getChartType().equals("pie_chart"))
        {
            // The pie chart
            return PI_CHART;
        }
        else
        {
            return LINE_CHART;
        }
    }

    /**
     * Not static, so bindView can call the adapter's setUpPiChart, which reads the adapter's
     * context.
     */
    class PiChartViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.pi_chart) PieChart pieChart;

        PiChartViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindView(ChartModel chartModel, int position)
        {
            // Setting up the pi chart
            setUpPiChart(pieChart, chartModel);
        }
    }

    /**
     * Not static, so setUpLineChart can read the adapter's colors palette.
     */
    public class LineChartViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.line_chart) LineChart lineChart;

        public LineChartViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bindView(ChartModel chartModel, int position)
        {
            // Setting up the line chart
            setUpLineChart(lineChart, chartModel);
        }

        private void setUpLineChart(LineChart lineChart, ChartModel chartModel)
        {
            List<ILineDataSet> iLineDataSets = new ArrayList<>();
            List<Entry> entries;
            List<Float> labelsFl = null;
            // An empty line chart list clears the chart, so a recycled holder does not keep its
            // previous data.
            if (!chartModel.getLineChart().isEmpty())
            {
                // Each entry of the model's line chart list becomes one series, whose map values,
                // in iteration order, become y values at x = 0, 1, 2 and so on.
                for (int i = 0; i < chartModel.getLineChart().size(); i++)
                {
                    entries = new ArrayList<>();
                    labelsFl = new ArrayList<>(chartModel.getLineChart().get(i).getValuesMap().values());

                    // A series with an empty values map is skipped but still uses up its index, so
                    // colors stay tied to list position rather than to the count of drawn series.
                    if (labelsFl.size() >= 1)
                    {
                        for (int j = 0; j < labelsFl.size(); j++)
                        {
                            // Example: values {Mon: 3, Tue: 5} give entries (0, 3) and (1, 5).
                            entries.add(new Entry(j, labelsFl.get(j)));
                        }
                        // The action type becomes the series label, which the chart legend shows.
                        LineDataSet lineDataSet = new LineDataSet(entries, chartModel.getLineChart().get(i).getActionType());
                        lineDataSet.setColor(colors[i]);
                        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                        lineDataSet.setCircleColorHole(colors[i]);
                        iLineDataSets.add(lineDataSet);
                    }
                }

                // Labels for every series come from the first series' keys, so position j of any
                // series is labelled with the first series' j-th key.
                List<String> labels = new ArrayList<>(chartModel.getLineChart().get(0).getValuesMap().keySet());

                IAxisValueFormatter formatter = new IAxisValueFormatter()
                {
                    @Override public String getFormattedValue(float value, AxisBase axis)
                    {
                        // Positions off the label list get a blank label: with 3 labels, -1 and
                        // 2.5 both give "", while 1.7 truncates to index 1.
                        if (value < 0 || value > (labels.size() - 1))
                        {
                            return "";
                        }
                        else
                        {
                            // Labels longer than 15 characters are cut to 15 plus "...", so
                            // "Survey Completed Today" becomes "Survey Complete...".
                            return ((labels.get((int) value).length() > 15) ? labels.get((int) value).substring(0, 15) + "..." : labels.get((int) value));
                        }
                    }
                };

                lineChart.getDescription().setText("");
                XAxis xAxis = lineChart.getXAxis();
                // A granularity of 1 keeps axis labels on whole x positions, one per data point
                // index.
                xAxis.setGranularity(1f);
                xAxis.setValueFormatter(formatter);
                xAxis.setLabelRotationAngle(0f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                lineChart.setNoDataText("");
                // If every series was skipped, the chart still gets a LineData that holds no data
                // sets.
                LineData lineData = new LineData(iLineDataSets);
                lineChart.setData(lineData);
                lineChart.invalidate();
            }
            else
            {
                lineChart.clear();
            }
        }
    }

    private void setUpPiChart(PieChart pieChart, ChartModel chartModel)
    {
        List<PieEntry> pieEntriesList = new ArrayList<>();
        // Only the first PiChartData is drawn: viewed counts form the "Pending" slice and
        // submitted counts form "Completed", so viewed 4 and submitted 6 fill 40% and 60% of the
        // circle.
        if (!chartModel.getPiChartData().isEmpty())
        {
            PiChartData piChartData = chartModel.getPiChartData().get(0);
            pieEntriesList.add(new PieEntry(piChartData.getViewed(), "Pending"));
            pieEntriesList.add(new PieEntry(piChartData.getSubmitted(), "Completed"));

            Legend legend = pieChart.getLegend();
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
            legend.setOrientation(Legend.LegendOrientation.VERTICAL);
            legend.setXEntrySpace(7f);
            legend.setYEntrySpace(0f);
            legend.setYOffset(0f);

            pieChart.setEntryLabelColor(Color.WHITE);
            pieChart.setEntryLabelTextSize(12f);

            // Colors are applied in entry order, so pending_color fills Pending and
            // submitted_color fills Completed.
            PieDataSet pieDataSet = new PieDataSet(pieEntriesList, "");
            pieDataSet.setSliceSpace(-1f);
            pieDataSet.setSelectionShift(30f);
            pieDataSet.setValueTextSize(12f);
            pieDataSet.setValueTextColor(Color.WHITE);

            // Setting the dataset colors and the different texts
            pieDataSet.setColors(new int[]{context.getResources().getColor(R.color.pending_color), context.getResources().getColor(R.color.submitted_color)});
            pieChart.getDescription().setText("");
            pieChart.setNoDataText("");
            PieData pieData = new PieData(pieDataSet);
            pieChart.setData(pieData);
            // The marker uses the platform's simple_list_item_1 layout as its popup view.
            pieChart.setMarker(new MarkerView(context, android.R.layout.simple_list_item_1));
            pieChart.invalidate();
        }
    }

    /**
     * Clears and refills the constructor's list in place, then redraws all rows. Passing that same
     * list as charts empties it before addAll reads it, which leaves no charts.
     */
    public void setList(ArrayList<ChartModel> charts)
    {
        chartModelArrayList.clear();
        chartModelArrayList.addAll(charts);
        this.notifyDataSetChanged();
    }
}
