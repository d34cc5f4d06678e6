package com.torreza.tapcrm.ui.pages;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation.IndividualReportActivity;

import java.util.ArrayList;

/**
 * Numbered page circles, the selected one in the theme colour. A tap selects the page on the
 * individual report screen or in the survey page editor; in the editor the "+" entry adds a page
 * and a long press on a page removes it.
 */
public class PagesIndicatorAdapter extends RecyclerView.Adapter<PagesIndicatorAdapter.IndicatorHolder> {

    private final ArrayList<PagesIndicatorModel> list;
    private final Activity activity;

    public PagesIndicatorAdapter(ArrayList<PagesIndicatorModel> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @NonNull
    @Override
    public IndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        int size = (int) Utils.convertDpToPixel(36, activity);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(size / 6, size / 6, size / 6, size / 6);
        view.setLayoutParams(lp);
        view.setGravity(Gravity.CENTER);
        return new IndicatorHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorHolder holder, int position) {
        PagesIndicatorModel model = list.get(position);
        TextView view = (TextView) holder.itemView;
        int theme = Color.parseColor(ThemeFunctions.getThemeColorString());
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setStroke(2, theme);
        circle.setColor(model.isSelected() ? theme : Color.WHITE);
        view.setBackground(circle);
        view.setTextColor(model.isSelected() ? Color.WHITE : theme);
        view.setText(model.getType() == 1 ? "+" : String.valueOf(position + 1));
        view.setOnClickListener(v -> onClick(holder.getAdapterPosition()));
        view.setOnLongClickListener(v -> {
            PagesFragment fragment = pagesFragment();
            int pos = holder.getAdapterPosition();
            if (fragment == null || list.get(pos).getType() == 1) return false;
            fragment.removePage(pos);
            return true;
        });
    }

    private void onClick(int pos) {
        if (activity instanceof IndividualReportActivity) {
            ((IndividualReportActivity) activity).setPageSelected(pos);
            return;
        }
        PagesFragment fragment = pagesFragment();
        if (fragment == null) return;
        if (list.get(pos).getType() == 1) {
            list.add(pos, new PagesIndicatorModel(pos, 0));
            fragment.addNewPage(pos);
        }
        fragment.setPageSelected(pos);
    }

    private PagesFragment pagesFragment() {
        if (!(activity instanceof FragmentActivity)) return null;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments())
            if (fragment instanceof PagesFragment) return (PagesFragment) fragment;
        return null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class IndicatorHolder extends RecyclerView.ViewHolder {
        IndicatorHolder(TextView itemView) {
            super(itemView);
        }
    }
}
