/*
 * Builds a request for the pipeline dashlet from the saved date range and the selected sales
 * stages, posts it through the API parser, and turns the JSON reply into bar chart data for the
 * view. fetchChartData shows loading first. The success callback reads the
 * "PipelineBySalesStageDashlet" object, then its "AllResult" object, and each named child object
 * of that becomes one ChartData. loadSimpleChartData turns that list into bars and labels, or
 * calls onNoData when the list is empty. If the reply is blank or lacks AllResult, the only view
 * call made is hideLoading.
 */
package com.torreza.tapcrm.ui.sales_pipeline;

import android.app.Activity;
import android.util.Log;

import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.ChartData;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.base.BasePresenterImpl;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.JSONArray;

public class SalesPipelinePresenterImpl<V extends SalesPipelineView>
        extends BasePresenterImpl<V> implements SalesPipelinePresenter<V> {

    /**
     * Kept for the MainSource lookup in getSelectedStages.
     */
    Activity mActivity;

    public SalesPipelinePresenterImpl(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    public void getSalesPipelineResponse() {
        fetchChartData();
    }
    /**
     * Fetch chart data from the server and parse it
     */
    private void fetchChartData() {
        Params params = new Params();
        JSONArray selectedModules = new JSONArray();
        selectedModules.add("PipelineBySalesStageDashlet");
        params.setSelectedModules(selectedModules);
        // getFilterDates("sales_pipeline") returns an array with the start at index 0 and the end
        // at index 1, and each is converted to the server date format.
        params.setStartDate(DateTimeUtils.toOnlyServerDate(getDataHelper().getUserPreferences()
                .getFilterDates("sales_pipeline")[0]));
        params.setEndDate(DateTimeUtils.toOnlyServerDate(getDataHelper().getUserPreferences()
                .getFilterDates("sales_pipeline")[1]));
        // Only the stage keys are sent, not their display values.
        params.setSaleStages(getSelectedStages());
        // Both callbacks hide this indicator, on success and on failure.
        getView().showLoading();
        getApiParser().onPerformApiCall(
                "For fetch chart data",
                "POST",
                16,
                params,
                new ApiParser.InterfaceApiResponse() {
                    @Override
                    public void onSuccess(Object response) {
                        String res = response.toString();
                        Log.d("ChartResponse", res);
                        if (res != null) {
                            try {
                                // A body that is literally "null" or blank skips parsing, but
                                // loading is still hidden below.
                                if (!res.trim().equals("null") && !res.trim().isEmpty()) {
                                    JSONObject data_object = new JSONObject(res);
                                    // optJSONObject yields null when the key is missing or is not
                                    // an object, and parseSimpleChartData returns early on null.
                                    JSONObject opt_data = data_object.optJSONObject("PipelineBySalesStageDashlet");
                                    parseSimpleChartData(opt_data); // simple chart data parsing
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        getView().hideLoading();

                    }

                    @Override
                    public void onFailure(Object error) {
                        getView().hideLoading();
                        // Error reporting is left to Constants.handleFailure, with the presenter's
                        // activity.
                        Constants.handleFailure(error, getActivity());
                    }
                });
    }

    /**
     * Collects the key of each sales stage saved in the user preferences, in list order, for
     * example two stages with keys A and B give ["A","B"]. An empty selection sends an empty
     * array.
     */
    private JSONArray getSelectedStages() {
        ArrayList<ModelKeyValue> salesStages = MainSource.getInstance(mActivity).getUserPreferences().getFilterSalesStages();
        JSONArray stages = new JSONArray();
        for (int i = 0; i < salesStages.size(); i++) {
            stages.add(salesStages.get(i).getKey());
        }
        return stages;
    }
    /**
     * Parse simple chart data
     *
     * @param response JSONObject
     */
    private void parseSimpleChartData(JSONObject response) {
        if (response == null)
            return;
        ArrayList<ChartData> chartDataLists = new ArrayList<>();
        JSONObject allResult = null;
        try {
            // Both the null check and the type check are needed, so an AllResult that is null, an
            // array or a string is ignored, not parsed.
            if (!response.isNull("AllResult") && response.get("AllResult") instanceof JSONObject) {
                allResult = response.getJSONObject("AllResult");
            }
            if (allResult == null)
                return;
            parseInnerObject(allResult, chartDataLists);
            loadSimpleChartData(chartDataLists);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses each named entry of the result object into chart data
     *
     * @param innerObject    JSONObject
     * @param chartDataLists custom list
     * @throws JSONException Json Exception on parsing chart data
     */
    private void parseInnerObject(JSONObject innerObject, ArrayList<ChartData> chartDataLists) throws JSONException {
        // names() is null for an empty object, which would make the loop below fail.
        if (innerObject.names() == null)
            return;
        for (int i = 0; i < innerObject.names().length(); i++) {
            // Skips empty keys and any value that is not an object. For
            // {"Closed":{"total":"500","opt_count":"2"}} the result is value "Closed", total "500"
            // and opp count "2"; null fields are left unset.
            if (!innerObject.names().getString(i).isEmpty() && innerObject.get(innerObject.names().getString(i)) instanceof JSONObject) {
                JSONObject jsonObject = innerObject.getJSONObject(innerObject.names().getString(i));
                ChartData data = new ChartData();
                if (!jsonObject.isNull("total"))
                    data.setTotal(jsonObject.getString("total"));
                if (!jsonObject.isNull("opt_count"))
                    data.setOppCount(jsonObject.getString("opt_count"));
                data.setValue(innerObject.names().getString(i));
                chartDataLists.add(data);
            }
        }
    }
    /**
     * Load Simple Chart Data
     *
     * @param chartDataLists Custom List of Chart Data
     */
    private void loadSimpleChartData(ArrayList<ChartData> chartDataLists) {
        // An AllResult with no usable child objects ends here, and the view shows its no-data
        // state.
        if (chartDataLists.isEmpty()) {
            getView().onNoData();
            return;
        }
        ArrayList<BarEntry> entries = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < chartDataLists.size(); i++) {
            // The x value is the list index, so a missing total leaves a gap while its label is
            // still added. For example, [Prospecting total "1200", Closed no total] gives one
            // entry (0, 1200f) and labels [Prospecting, Closed]. The total must be numeric text
            // for Float.valueOf.
            if (chartDataLists.get(i).getTotal() != null) {
                entries.add(new BarEntry(i, Float.valueOf(chartDataLists.get(i).getTotal())));
            }
            if (chartDataLists.get(i).getValue() != null)
                labels.add(chartDataLists.get(i).getValue());
        }
        // The data set label is empty because the fragment builds its own legend.
        BarDataSet barDataSet = new BarDataSet(entries, "");
        // One colour per label, assigned by position, matching the legend colours built in the
        // fragment.
        barDataSet.setColors(Utils.getColors(labels.size()));
        BarData barData = new BarData(barDataSet);
        getView().onSuccessSalesPipelineResponse(barData, labels);
    }
}
