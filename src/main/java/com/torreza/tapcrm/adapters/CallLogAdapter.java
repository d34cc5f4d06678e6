/*
 * Shows a list of ModuleData records as rows, each holding the record's name, its module icon and
 * one action button tinted with the theme color. The owner supplies the list and, through
 * setOnCallLog, a callback that receives the record and its row position when the button is
 * tapped. The reschedule flag decides whether the button shows the edit image or the plus image.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;

import java.util.ArrayList;

public class CallLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ModuleData> arrayList;
    /**
     * Read only in bind, so a change through setReschedule shows only on rows bound afterwards,
     * because the setter does not ask the list to redraw.
     */
    boolean isReschedule = false;

    public boolean isReschedule() {
        return isReschedule;
    }

    public void setReschedule(boolean reschedule) {
        isReschedule = reschedule;
    }

    DbAdapter dbAdapter;

    public CallLogAdapter(Context context, ArrayList<ModuleData> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        dbAdapter = AppController.mainSource.getDbAdapter();
    }

    public interface OnCallLog {
        void onLog(ModuleData moduleData, int pos);

    }

    public void setOnCallLog(OnCallLog onCallLog) {
        this.onCallLog = onCallLog;
    }

    /**
     * May stay null, in which case button taps do nothing.
     */
    OnCallLog onCallLog;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.call_log_item, parent, false);
        return new LogHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LogHolder logHolder = (LogHolder) holder;
        // The adapter only ever creates LogHolder, so this cast holds for every row.
        logHolder.bind(arrayList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private class LogHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView icon, log;

        public LogHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.module_iv);
            log = itemView.findViewById(R.id.dialog_add);
        }

        public void bind(ModuleData moduleData, int pos) {
            name.setText(Utils.toHtml(moduleData.map.get("name")));
            if (isReschedule) {
                log.setImageResource(R.drawable.mockup_ic_round_edit);
            } else {
                log.setImageResource(R.drawable.mockup_ic_round_plus);
            }

            icon.setBackground(Utils.getModuleIcon(context, moduleData.module, true));
            // The tint is applied on every bind after the image is set, so both the edit and plus
            // images take the theme color.
            Utils.changeImageColor(log, Color.parseColor(ThemeFunctions.getThemeColorString()));
            log.setOnClickListener(v -> {
                if (onCallLog != null) {
                    // pos is the position captured when the row was bound and is not read again at
                    // tap time.
                    onCallLog.onLog(moduleData, pos);
                }
            });

        }

    }

}
