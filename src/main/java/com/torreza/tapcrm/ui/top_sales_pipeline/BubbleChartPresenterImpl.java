/*
 * Fetches top-sales data for the saved "sales" filter dates and turns it into one bubble data set
 * per probability group. Each request resets the shared state, an x counter and a list of close
 * dates, and every opportunity then takes the next x and appends its date at that same position.
 * The finished data goes back through the view's callbacks. Failures hide the loading indicator
 * and report the error.
 */
package com.torreza.tapcrm.ui.top_sales_pipeline;

import android.app.Activity;

import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.model.OpportunityItem;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.model.SalesProbability;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;

public class BubbleChartPresenterImpl<V extends BubbleChartView> extends BasePresenterImpl<V>
        implements BubbleChartPresenter<V> {

    /**
     * Running x value shared by all groups, so entries from different data sets never share an x.
     */
    private int index;
    /**
     * Position i holds the close date of the bubble at x i; the fragment reads this list to label
     * the axis and fill the marker.
     */
    private ArrayList<String> dateClosedList = new ArrayList<>();

    public BubbleChartPresenterImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void getBubbleChartData() {
        // Without this reset a second load would continue numbering from the previous count, and
        // its x values would no longer match positions in the cleared date list.
        index = 0;
        dateClosedList.clear();
        getView().showLoading();
        Params params = new Params();
        // The stored filter dates are read as an array, with the start date at position 0 and the
        // end date at position 1.
        params.setStartDate(DateTimeUtils.toOnlyServerDate(getDataHelper().getUserPreferences().getFilterDates("sales")[0]));
        params.setEndDate(DateTimeUtils.toOnlyServerDate(getDataHelper().getUserPreferences().getFilterDates("sales")[1]));
        getDataHelper().getVolleyRestCall().getTopSalesData(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object response) {
                getView().hideLoading();
                // The callback hands over an untyped Object, which is cast here to the list of
                // probability groups.
                getPreparedBubbleData((ArrayList<SalesProbability>) response);
            }

            @Override
            public void onFailure(Object response) {
                getView().hideLoading();
                VolleyErrorHelper.getMessage(getActivity(), response);
            }

            @Override
            public void onNetworkFailure(String jsonError) {
                getView().hideLoading();
                getView().onAlert("Alert", jsonError, false);
            }
        });
    }

    @Override
    public ArrayList<String> getDateClosedList() {
        return dateClosedList;
    }

    private void getPreparedBubbleData(ArrayList<SalesProbability> response) {

        // Only an empty top-level list leads to the no-data state; a group with no items still
        // produces an empty data set.
        if (response.isEmpty()) {
            getView().onNoData();
        } else {
            List<IBubbleDataSet> dataSets = new ArrayList<>();
            for (int i = 0; i < response.size(); i++) {
                List<BubbleEntry> entries = new ArrayList<>();
                SalesProbability opportunityItem = response.get(i);
                for (int j = 0; j < opportunityItem.getList().size(); j++) {
                    OpportunityItem item = opportunityItem.getList().get(j);
                    dateClosedList.add(item.getDateClosed());
                    // The amount serves as both the y value and the bubble size. For example, with
                    // two items in group A and one in B, A gets x 0 and 1, B gets x 2, and the
                    // date list holds three entries.
                    entries.add(new BubbleEntry(index++, item.getAmount(), item.getAmount()));

                }
                // The group's probability becomes the data set's label.
                BubbleDataSet datasetEntry = new BubbleDataSet(entries, opportunityItem.getProbability());
                // The color array has one entry per group, and group i takes color i.
                int[] colors = Utils.getColors(response.size());
                datasetEntry.setColor(colors[i]);
                dataSets.add(datasetEntry);
            }

            getView().onResponseBubbleChart(new BubbleData(dataSets));
        }
    }

    /**
     * Builds a fixed sample data set of five bubbles at x 0 to 4, using the paired y and size
     * arrays and material colors.
     */
    private BubbleData tempData() {
        int[] bubbleSize = new int[] {5, 5, 1, 2, 4};
        int [] bubbleYVal = new int[] {50, 10, 30, 20, 15};
        List<BubbleEntry> entries = new ArrayList<>();
        for (int i = 0 ; i < bubbleSize.length; i++) {
            entries.add(new BubbleEntry(i, bubbleYVal[i], bubbleSize[i]));
        }

        BubbleDataSet bubbleDataSet = new BubbleDataSet(entries, "");

        bubbleDataSet.setColors(ColorTemplate.MATERIAL_COLORS);


        return new BubbleData(bubbleDataSet);
    }
}
