package com.torreza.tapcrm.ui.email.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.DateTimeUtils;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Read-only view of a sent or received email passed in the "details" extra: subject, sender,
 * recipients, date, html body and the names of its attachments.
 */
public class EmailDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_detail);
        ModuleData details = (ModuleData) getIntent().getSerializableExtra("details");
        if (details == null) details = new ModuleData();

        Toolbar toolbar = findViewById(R.id.emailDetailToolbar);
        toolbar.setTitle(getLocalizer().getString("lbl_email"));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        ((TextView) findViewById(R.id.tvEmailSubject)).setText(details.map.get("name"));
        setLine(R.id.tvEmailFrom, "lbl_from", details.map.get("from_addr"));
        setLine(R.id.tvEmailTo, "lbl_to", details.map.get("to_addrs"));
        setLine(R.id.tvEmailCc, "lbl_cc", details.map.get("cc_addrs"));
        String date = details.map.get("date_sent");
        ((TextView) findViewById(R.id.tvEmailDate)).setText(TextUtils.isEmpty(date) ? "" : DateTimeUtils.toFullNormalDateTime(date));

        String body = !TextUtils.isEmpty(details.map.get("description_html")) ? details.map.get("description_html") : details.map.get("description");
        ((WebView) findViewById(R.id.wvEmailBody)).loadDataWithBaseURL(null, body == null ? "" : body, "text/html", "UTF-8", null);

        StringBuilder files = new StringBuilder();
        try {
            JSONArray attachments = new JSONArray(TextUtils.isEmpty(details.map.get("attachment_data")) ? "[]" : details.map.get("attachment_data"));
            for (int i = 0; i < attachments.length(); i++)
                files.append(attachments.getJSONObject(i).optString("name", attachments.getJSONObject(i).optString("filename"))).append('\n');
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setLine(R.id.tvEmailAttachments, "lbl_attachments", files.toString().trim());
    }

    /**
     * Shows "label: value", or hides the line when there is no value.
     */
    private void setLine(int viewId, String labelKey, String value) {
        TextView textView = findViewById(viewId);
        textView.setVisibility(TextUtils.isEmpty(value) ? TextView.GONE : TextView.VISIBLE);
        textView.setText(getLocalizer().getString(labelKey) + ": " + value);
    }
}
