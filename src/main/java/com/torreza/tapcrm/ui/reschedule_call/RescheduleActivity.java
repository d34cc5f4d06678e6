package com.torreza.tapcrm.ui.reschedule_call;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.Volley.VolleyErrorHelper;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.DateTimePickerUtils;
import com.torreza.tapcrm.utility.DateTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Moves the call in the "data" extra to a new start: the call's date_start is changed, then a
 * Calls_Reschedule entry records the old and new date with the reason. Returns RESULT_OK when done.
 */
public class RescheduleActivity extends BaseActivity {
    private ModuleData call;
    private Date newDate;
    private TextView tvNewDate;
    private EditText etReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reschedule);
        call = (ModuleData) getIntent().getSerializableExtra("data");
        if (call == null) call = new ModuleData();

        Toolbar toolbar = findViewById(R.id.rescheduleToolbar);
        toolbar.setTitle(getLocalizer().getString("lbl_reschedule"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tvRescheduleCallName)).setText(call.map.get("name"));
        String oldDate = call.map.get("date_start");
        ((TextView) findViewById(R.id.tvRescheduleOldDate)).setText(TextUtils.isEmpty(oldDate) ? "" : DateTimeUtils.toFullNormalDateTime(oldDate));
        tvNewDate = findViewById(R.id.tvRescheduleNewDate);
        tvNewDate.setHint(getLocalizer().getString("lbl_date"));
        tvNewDate.setOnClickListener(v -> DateTimePickerUtils.showDateTimePickerDialog(getLocalizer().getString("lbl_date"), this, date -> {
            newDate = date;
            tvNewDate.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(date));
        }));
        etReason = findViewById(R.id.etRescheduleReason);
        etReason.setHint(getLocalizer().getString("lbl_reason"));
        Button btnSave = findViewById(R.id.btnReschedule);
        btnSave.setText(getLocalizer().getString("lbl_save"));
        btnSave.setOnClickListener(v -> reschedule());
    }

    private void reschedule() {
        if (newDate == null) {
            toast(getLocalizer().getString("msg_date_validation"));
            return;
        }
        String serverDate = DateTimeUtils.toFullServerDate(newDate);
        Params params = new Params();
        params.setRecordId(call.map.get("id"));
        params.setRescheduleDate(serverDate);
        JSONArray nameValues = new JSONArray();
        try {
            String[][] values = {{"name", call.map.get("name")}, {"call_id", call.map.get("id")},
                    {"old_date_start", call.map.get("date_start")}, {"new_date_start", serverDate},
                    {"reason", etReason.getText().toString().trim()}, {"assigned_user_id", getPreferences().getUserId()}};
            for (String[] value : values)
                nameValues.put(new JSONObject().put("name", value[0]).put("value", value[1] == null ? "" : value[1]));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.setKeyValues(nameValues);
        showLoading();
        // The call moves first; the history entry is written only once the server has moved it.
        AppController.mainSource.getVolleyRestCall().rescheduleCallEdit(params, new Callback(() ->
                AppController.mainSource.getVolleyRestCall().rescheduleCall(params, new Callback(() -> {
                    hideLoading();
                    toast(getLocalizer().getString("msg_call_rescheduled"));
                    setResult(RESULT_OK);
                    finish();
                }))));
    }

    /**
     * Runs onDone on a success reply (one holding the record's id); an error reply or any failure
     * hides the loader and reports the error.
     */
    private class Callback implements VolleyCallback {
        private final Runnable onDone;

        Callback(Runnable onDone) {
            this.onDone = onDone;
        }

        @Override
        public void onSuccess(Object result) {
            try {
                if (!new JSONObject(String.valueOf(result)).optString("id").isEmpty()) {
                    onDone.run();
                    return;
                }
            } catch (JSONException ignored) {
            }
            onFailure(result);
        }

        @Override
        public void onFailure(Object result) {
            hideLoading();
            VolleyErrorHelper.getMessage(RescheduleActivity.this, result);
        }

        @Override
        public void onNetworkFailure(String msg) {
            hideLoading();
            toast(msg);
        }
    }
}
