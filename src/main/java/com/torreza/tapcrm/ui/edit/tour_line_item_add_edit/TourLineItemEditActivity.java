package com.torreza.tapcrm.ui.edit.tour_line_item_add_edit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.ui.edit.tour_line_items_list.ModelTourLineItem;
import com.torreza.tapcrm.utility.DateTimePickerUtils;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Adds or edits one tour line item. Dates are limited to the tour's own span (extras
 * "max_start_date" / "max_end_date", yyyy-MM-dd); the item goes back as extra "line_item".
 */
public class TourLineItemEditActivity extends BaseActivity {

    private static final String[] TRAVEL_MODES = {"Flight", "Train", "Bus", "Car"};

    private EditText etPlaceFrom, etPlaceTo, etDescription;
    private Spinner spTravelMode;
    private TextView tvStartDate, tvEndDate;
    private ModelTourLineItem mItem;
    private Date mMinDate, mMaxDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_line_item_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getLocalizer().getString("lbl_tour"));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        etPlaceFrom = findViewById(R.id.etPlaceFrom);
        etPlaceTo = findViewById(R.id.etPlaceTo);
        etDescription = findViewById(R.id.etDescription);
        spTravelMode = findViewById(R.id.spTravelMode);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        Button btnSave = findViewById(R.id.btnSave);

        etPlaceFrom.setHint(getLocalizer().getString("lbl_place_from"));
        etPlaceTo.setHint(getLocalizer().getString("lbl_place_to"));
        etDescription.setHint(getLocalizer().getString("lbl_description"));
        btnSave.setText(getLocalizer().getString("lbl_save"));
        spTravelMode.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, TRAVEL_MODES));

        mMinDate = DateTimeUtils.stringToDate(getIntent().getStringExtra("max_start_date"), DateTimeUtils.SERVER_ONLY_DATE_FORMAT);
        mMaxDate = DateTimeUtils.stringToDate(getIntent().getStringExtra("max_end_date"), DateTimeUtils.SERVER_ONLY_DATE_FORMAT);
        mItem = (ModelTourLineItem) getIntent().getSerializableExtra("line_item");
        if (mItem == null) {
            mItem = new ModelTourLineItem();
        }

        etPlaceFrom.setText(mItem.getPlaceFrom());
        etPlaceTo.setText(mItem.getPlaceTo());
        etDescription.setText(mItem.getDescription());
        int mode = Arrays.asList(TRAVEL_MODES).indexOf(mItem.getTravelMode());
        spTravelMode.setSelection(Math.max(mode, 0));
        showDates();

        tvStartDate.setOnClickListener(v -> DateTimePickerUtils.showDatePicker(this,
                date -> setDates(dayBound(date, false), mItem.getDisplayEndDate()), mItem.getDisplayStartDate(), mMaxDate, mMinDate));
        tvEndDate.setOnClickListener(v -> DateTimePickerUtils.showDatePicker(this,
                date -> setDates(mItem.getDisplayStartDate(), dayBound(date, true)), mItem.getDisplayEndDate(), mMaxDate,
                mItem.getDisplayStartDate() != null ? mItem.getDisplayStartDate() : mMinDate));
        btnSave.setOnClickListener(v -> save());
    }

    /** Start dates begin at 00:00:00.000 and end dates close at 23:59:59.999, as the list expects. */
    private Date dayBound(Date date, boolean end) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, end ? 23 : 0);
        calendar.set(Calendar.MINUTE, end ? 59 : 0);
        calendar.set(Calendar.SECOND, end ? 59 : 0);
        calendar.set(Calendar.MILLISECOND, end ? 999 : 0);
        return calendar.getTime();
    }

    private void setDates(Date start, Date end) {
        mItem.setDisplayStartDate(start);
        mItem.setStartDate(start == null ? null : DateTimeUtils.dateToString(start, DateTimeUtils.DISPLAY_ONLY_DATE_FORMAT));
        mItem.setServerStartDate(start == null ? null : DateTimeUtils.dateToString(start, DateTimeUtils.SERVER_ONLY_DATE_FORMAT));
        mItem.setDisplayEndDate(end);
        mItem.setEndDate(end == null ? null : DateTimeUtils.dateToString(end, DateTimeUtils.DISPLAY_ONLY_DATE_FORMAT));
        mItem.setServerEndDate(end == null ? null : DateTimeUtils.dateToString(end, DateTimeUtils.SERVER_ONLY_DATE_FORMAT));
        showDates();
    }

    private void showDates() {
        tvStartDate.setText(getLocalizer().getString("lbl_start_date").concat(": ")
                .concat(TextUtils.isEmpty(mItem.getStartDate()) ? "" : mItem.getStartDate()));
        tvEndDate.setText(getLocalizer().getString("lbl_end_date").concat(": ")
                .concat(TextUtils.isEmpty(mItem.getEndDate()) ? "" : mItem.getEndDate()));
    }

    private void save() {
        if (TextUtils.isEmpty(etPlaceFrom.getText().toString().trim()) || TextUtils.isEmpty(etPlaceTo.getText().toString().trim())) {
            toast(getLocalizer().getString("msg_fill_required_fields"));
            return;
        }
        if (mItem.getDisplayStartDate() == null) {
            toast(getLocalizer().getString("msg_please_select_start_date"));
            return;
        }
        if (mItem.getDisplayEndDate() == null) {
            toast(getLocalizer().getString("msg_please_select_end_date"));
            return;
        }
        if (mItem.getDisplayEndDate().before(mItem.getDisplayStartDate())) {
            toast(getLocalizer().getString("msg_end_date_greater_than_start_date"));
            return;
        }
        mItem.setPlaceFrom(etPlaceFrom.getText().toString().trim());
        mItem.setPlaceTo(etPlaceTo.getText().toString().trim());
        mItem.setTravelMode((String) spTravelMode.getSelectedItem());
        mItem.setDescription(etDescription.getText().toString().trim());
        // Items not yet on the server carry a local "Temp_" id, which the list sends as new.
        if (TextUtils.isEmpty(mItem.getId())) {
            mItem.setId("Temp_" + System.currentTimeMillis());
        }
        setResult(RESULT_OK, new Intent().putExtra("line_item", mItem));
        finish();
    }
}
