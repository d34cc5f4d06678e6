package com.torreza.tapcrm;

import android.util.Log;

import com.torreza.tapcrm.apiparsing.ApiParser;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.model.ModelStages;
import com.torreza.tapcrm.resource.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the stage-change request. val$tag carries the position of the chosen stage in
 * modelStages.getAllStages() and must be an Integer, or the cast in onSuccess throws.
 */
class NewDetailActivity$10 implements ApiParser.InterfaceApiResponse {
    final  NewDetailActivity this$0;
    final    Object val$tag;

    NewDetailActivity$10(NewDetailActivity activity, Object obj) {
        this.this$0 = activity;
        this.val$tag = obj;
    }

    @Override
    public void onSuccess(Object response) throws JSONException {
        JSONObject obj = new JSONObject(response.toString());
        // A reply with no "id" counts as a failure, even when the request itself succeeded.
        if (obj.isNull("id")) {
            Constants.handleFailure(response, this.this$0);
        } else {
            Log.v("R-UpdateOppStage", response.toString());
            // The map is changed only after the server confirms, so the screen never shows a stage
            // the server rejected.
            this.this$0.moduleFields.map.put("sales_stage", ((ModelStages.Stage) this.this$0.modelStages.getAllStages().get(((Integer) this.val$tag).intValue())).getName());
            this.this$0.detailView.setRecordDetails();

            this.this$0.assignTopPanelView();

            Function.is_record_edit = true;
        }
        // Runs on both branches so the spinner is always dismissed.
        this.this$0.hideLoading();
    }

    @Override
    public void onFailure(Object response) {
        Constants.handleFailure(response, this.this$0);
        this.this$0.hideLoading();
    }
}
