/*
 * Fetches opportunity pipeline totals for the saved opportunity_sales date range and turns them
 * into one stacked bar for the view. The request shows loading first and hides it in every
 * callback. A success result is treated as a two-item list, labels then values. A failure shows
 * the error message and feeds an empty list, which ends in onNoData. A network failure only raises
 * an alert and leaves the current chart or no-data view as it was.
 */
package com.torreza.tapcrm.ui.opportunity_pipeline;

import android.app.Activity;

import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OpportunityPipelinePresenterImpl<V extends OpportunityPipelineView>
        extends BasePresenterImpl<V> implements OpportunityPipelinePresenter<V> {

    public OpportunityPipelinePresenterImpl(Activity context) {
        super(context);
    }

    /**
     * Seventeen fixed colour ints, handed out in order to the bar's segments; getColors never
     * reads past this list.
     */
    List<Integer> colors = Arrays.asList(
            -1739917,
            -1023342,
            -4560696,
            -6982195,
            -8812853,
            -10177034,
            -11549705,
            -11677471,
            -11684180,
            -8271996,
            -5319295,
            -30107,
            -2825897,
            -10929,
            -18611,
            -6190977,
            -7297874
    );

    @Override
    public void getOpportunityPipelineResponse() {
        // Making the REST call to get opportunity response
        getView().showLoading();

        Params params = new Params();
        // Index 0 of the stored filter dates is the start and index 1 is the end; both are
        // converted to server date form before sending.
        params.setStartDate(DateTimeUtils.toOnlyServerDate(
                getDataHelper().getUserPreferences().getFilterDates("opportunity_sales")[0]
        ));
        params.setEndDate(DateTimeUtils.toOnlyServerDate(
                getDataHelper().getUserPreferences().getFilterDates("opportunity_sales")[1]
        ));

        getDataHelper().getVolleyRestCall().getOpportunityPipelineChartData(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                getView().hideLoading();
                ArrayList<Object> items = (ArrayList<Object>) result;
                getPreparedBarChartData(items);
            }

            @Override
            public void onFailure(Object error) {
                // Error occurred: show the message and fall back to the no-data state
                getView().hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), error);
                getPreparedBarChartData(new ArrayList<>());
            }

            @Override
            public void onNetworkFailure(String message) {
                getView().hideLoading();
                getView().onAlert("Alert", message, false);
            }
        });
    }

    /**
     * Expects list[0] to hold the segment labels and list[1] a float array of matching values; an
     * empty list goes straight to onNoData.
     */
    private void getPreparedBarChartData(ArrayList<Object> list) {
        if (list.isEmpty()) {
            getView().onNoData();
            return;
        }
        ArrayList<String> labels = (ArrayList<String>) list.get(0);
        float[] vals = (float[]) list.get(1);

        final List<BarEntry> entries = new ArrayList<>();
        // One entry at x = 0 that holds every value makes a single bar whose stacks are those
        // values; for example, [5, 3, 2] gives three segments summing to 10.
        entries.add(new BarEntry(0, vals));
        BarDataSet dataSet = new BarDataSet(entries, "Bar chart");
        // Stack labels line up with values by index, and the fragment's tap handler relies on
        // that.
        dataSet.setStackLabels(labels.toArray(new String[0]));
        dataSet.setColors(getColors(labels.size()));

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        BarData data = new BarData(dataSets);
        getView().onResponseOpportunityPipelineResponse(data, labels);
    }

    private int[] getColors(int length) {
        // The count is capped at the 17 available colours: 5 labels take the first 5 colours,
        // while 20 labels still get only 17.
        if (length > 17)
            length = 17;
        int[] items = new int[length];
        for (int i = 0; i < items.length; i++)
            items[i] = colors.get(i);

        return items;
    }
}
