// Stand-in for SwitchDateTimeDialogFragment (com.kunzisoft:switchdatetime, JCenter, not served here): a dialog that
// switches between a date picker and a time picker and returns the chosen date and time.
package com.kunzisoft.switchdatetime;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class SwitchDateTimeDialogFragment extends DialogFragment {
    private OnButtonClickListener listener;
    private boolean startAtCalendar;

    public interface OnButtonClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }

    public static SwitchDateTimeDialogFragment newInstance(String title, String positive, String negative) {
        SwitchDateTimeDialogFragment f = new SwitchDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray("labels", new String[]{title, positive, negative});
        f.setArguments(args);
        return f;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public void setHighlightAMPMSelection(boolean highlight) {
    }

    public void startAtCalendarView() {
        startAtCalendar = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = requireArguments().getStringArray("labels");
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Button toggle = new Button(getContext());
        DatePicker date = new DatePicker(getContext());
        TimePicker time = new TimePicker(getContext());
        Calendar now = Calendar.getInstance(); // the pickers start at now, as the library's do
        date.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        time.setHour(now.get(Calendar.HOUR_OF_DAY));
        time.setMinute(now.get(Calendar.MINUTE));
        root.addView(toggle);
        root.addView(date);
        root.addView(time);
        boolean[] calendar = {startAtCalendar};
        Runnable show = () -> {
            date.setVisibility(calendar[0] ? LinearLayout.VISIBLE : LinearLayout.GONE);
            time.setVisibility(calendar[0] ? LinearLayout.GONE : LinearLayout.VISIBLE);
            toggle.setText(calendar[0] ? "Time" : "Date");
        };
        show.run();
        toggle.setOnClickListener(v -> {
            calendar[0] = !calendar[0];
            show.run();
        });
        ScrollView scroll = new ScrollView(getContext()); // the pickers scroll on a short screen; the buttons stay
        // The pickers go in once the dialog has laid out its buttons: the time picker holds a view with the id
        // buttonPanel, which would stand in for the dialog's own (and hide OK and Cancel with the time picker).
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(labels[0]).setView(scroll)
                .setPositiveButton(labels[1], (d, w) -> {
                    if (listener != null) listener.onPositiveButtonClick(read(date, time));
                })
                .setNegativeButton(labels[2], (d, w) -> {
                    if (listener != null) listener.onNegativeButtonClick(read(date, time));
                }).create();
        dialog.setOnShowListener(d -> {
            if (scroll.getChildCount() == 0) scroll.addView(root);
        });
        return dialog;
    }

    private static Date read(DatePicker date, TimePicker time) {
        Calendar c = Calendar.getInstance();
        c.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHour(), time.getMinute(), 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
