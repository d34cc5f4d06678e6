/*
 * Shows sales-pipeline totals per stage as a horizontal bar chart, and swaps to a no-data view
 * when the presenter reports nothing. onCreateView inflates the layout and binds the chart views.
 * onViewCreated then creates the presenter, attaches this view and requests data, so the bound
 * views exist before any callback arrives. The presenter answers through
 * onSuccessSalesPipelineResponse or onNoData. The Filter menu item opens a dialog whose save
 * callback requests the data again, and the presenter reads the filter dates and stages from user
 * preferences on each request.
 */
package com.torreza.tapcrm.ui.sales_pipeline;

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
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

public class SalesPipelineFragment extends BaseFragment implements
        SalesPipelineView, FilterDialogFragment.OnSaveClickListener {

  /**
   * Created in onViewCreated rather than at construction, because it needs the Activity captured
   * in onCreateView.
   */
  SalesPipelinePresenter<SalesPipelineView> presenter;
  Activity mActivity;
  @BindView(R.id.horizontalBarChart)
  HorizontalBarChart chart;
  @BindView(R.id.noDataView)
  NoDataView noDataView;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sales_pipeline, container, false);
    // Kept so onViewCreated can hand it to the presenter.
    mActivity = getActivity();
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    presenter = new SalesPipelinePresenterImpl<>(mActivity);
    presenter.setView(this);
    presenter.getSalesPipelineResponse();
  }

  @Override
  public void onSuccessSalesPipelineResponse(BarData simpleChartData, final ArrayList<String> xAxisNames) {
    chart.setVisibility(View.VISIBLE);
    noDataView.setVisibility(View.GONE);
    // Axis values are bar indices: the formatter maps each one to its label, and any value outside
    // the list gives an empty string. For example, with 3 names the values -1 and 3 both print "".
    chart.getXAxis().setValueFormatter((value, axis) -> {
      if (value < 0 || (int) value > xAxisNames.size() - 1) {
        return "";
      } else {
        return xAxisNames.get((int) value);
      }
    });
    // A granularity of 1 keeps ticks on whole indices, so each label appears once, under its own
    // bar.
    chart.getXAxis().setGranularity(1);
    chart.getAxisLeft().setEnabled(false);
    chart.getAxisLeft().setGranularity(1f);
    chart.setData(simpleChartData);
    chart.getLegend().setEnabled(true);
    // The legend is built by hand with one entry per label, coloured by the same Utils.getColors
    // call with the same count that the presenter uses for the bar colours.
    ArrayList<LegendEntry> legendEntries = new ArrayList<>();
    int[] colors = Utils.getColors(xAxisNames.size());
    for (int i = 0; i < xAxisNames.size(); i++) {
      LegendEntry legendEntry = new LegendEntry();
      legendEntry.formColor = colors[i];
      legendEntry.label = xAxisNames.get(i);
      legendEntries.add(legendEntry);
    }
    chart.getLegend().setCustom(legendEntries);
    chart.getLegend().setWordWrapEnabled(true);
    chart.getDescription().setEnabled(false);
    chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
      @Override
      public void onValueSelected(Entry e, Highlight h) {
        // Uses the same bounds check as the axis formatter, so a tap on an index with no label
        // shows no toast.
        if (e.getX() < 0 || (int) e.getX() > xAxisNames.size() - 1)
          return;
        String xLabel = xAxisNames.get((int) e.getX());
        // The toast reads "label: value", with the highlighted Y value passed through
        // Utils.formatNumber.
        String yLabel = Utils.formatNumber(h.getY());
        toast(xLabel.concat(": ").concat(yLabel));
      }

      @Override
      public void onNothingSelected() {

      }
    });
    // This method runs again after each filter save, so the chart must recompute from the replaced
    // data before it redraws.
    chart.notifyDataSetChanged();
    chart.invalidate();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Clearing first drops any items added earlier, so only the Filter action remains.
    menu.clear();
    menu.add("Filter").setIcon(R.drawable.ic_vector_filter).setOnMenuItemClickListener(item -> {
      Bundle bundle = new Bundle();
      // "sales_pipeline" is the same key the presenter passes to getFilterDates, so the dialog and
      // the request share one filter.
      bundle.putString("filter_key", "sales_pipeline");
      FilterDialogFragment filterDialogFragment = FilterDialogFragment.newInstance(bundle);
      filterDialogFragment.show(getChildFragmentManager(), "");
      // Registers this fragment so the dialog's save triggers onSave.
      filterDialogFragment.setClickListener(this);
      return true;
    }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
  }

  @Override
  public void onSave() {
    // Fetches again so the chart reflects the filter that was just saved.
    presenter.getSalesPipelineResponse();
  }

  @Override
  public void onNoData() {
    // The inverse of the success path: hides the chart and shows the no-data view.
    super.onNoData();
    noDataView.setVisibility(View.VISIBLE);
    chart.setVisibility(View.GONE);
  }
}
