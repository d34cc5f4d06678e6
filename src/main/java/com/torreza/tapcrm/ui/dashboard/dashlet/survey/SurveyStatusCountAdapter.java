/*
 * Shows one card per survey summary entry in a RecyclerView, with a type label, a total and a
 * collapsible panel of six per-status counts. Tapping the type or the total toggles the panel and
 * writes the new state into the model's checked flag, so a recycled row shows the same state when
 * it is bound again. Tapping one of the six status rows passes the model and a fixed status key to
 * the listener set through setOnCountItemActionListener. The adapter keeps the list reference it
 * was given and reads it again for each size query and each bind.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.Localizer;

import java.util.ArrayList;

public class SurveyStatusCountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int FOOTER_VIEW = 0;
    private final int LIST_ITEM_VIEW = 1;
    /**
     * Holds the caller's list itself, so its size decides the row count and getItemCount reads it
     * on every call.
     */
    public ArrayList<SurveySummaryStatusModel> listOfCounts;
    Context context;
    private LayoutInflater inflater;
    private OnCountItemActionListener onCountItemActionListener;

    public SurveyStatusCountAdapter(ArrayList<SurveySummaryStatusModel> listOfCounts, Context context) {
        this.listOfCounts = listOfCounts;
        this.context = context;
        // One inflater is built from the constructor's context and reused for every row created.
        inflater = LayoutInflater.from(context);
    }

    /**
     * The listener may stay null; each status click checks for null and then does nothing.
     */
    public void setOnCountItemActionListener(OnCountItemActionListener onCountItemActionListener) {
        this.onCountItemActionListener = onCountItemActionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the count item layout. attachToRoot is false
        // because RecyclerView attaches the row itself.
        return new MyViewHolder(inflater.inflate(R.layout.layout_dashlet_count_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only returns MyViewHolder, so this check always passes for rows made
        // here.
        if (holder instanceof MyViewHolder)
            ((MyViewHolder) holder).onBind(listOfCounts.get(position));
    }

    @Override
    public int getItemCount() {
        return listOfCounts.size();
    }

    @Override
    public int getItemViewType(int position) {
        return LIST_ITEM_VIEW;
    }

    /**
     * Callback for taps on a row; onStatusCountClick receives the tapped row's model plus the
     * status key chosen in onBind.
     */
    public interface OnCountItemActionListener {
        void onStatusTypeClick(SurveySummaryStatusModel countModel);

        void onStatusCountClick(SurveySummaryStatusModel countModel, String statusflag);

    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row holder whose view fields are filled by ButterKnife in the constructor and refilled with
     * data in onBind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCountType)
        TextView tvCountType;
        @BindView(R.id.tvTotalCount)
        TextView tvCount;
        @BindView(R.id.layoutCounts)
        LinearLayout layoutCount;

        @BindView(R.id.layoutCompletedCount)
        LinearLayout layoutCompletedCount;

        @BindView(R.id.layoutRMCount)
        LinearLayout layoutRMCount;

        @BindView(R.id.layoutBMCount)
        LinearLayout layoutBMCount;

        @BindView(R.id.layoutInProgressCount)
        LinearLayout layoutInProgressCount;

        @BindView(R.id.layoutPartSubmitCount)
        LinearLayout layoutPartSubmitCount;

        @BindView(R.id.layoutPendingCount)
        LinearLayout layoutPendingCount;


        @BindView(R.id.tvTitleCompletedCount)
        TextView tvCompletedCount;
        @BindView(R.id.tvTitleRMCount)
        TextView tvRMCount;
        @BindView(R.id.tvTitleBMCount)
        TextView tvBMCount;
        @BindView(R.id.tvTitleInProgressCount)
        TextView tvInProgressCount;
        @BindView(R.id.tvTitlePartSubmitCount)
        TextView tvPartSubmitCount;
        @BindView(R.id.tvTitlePendingCount)
        TextView tvPendingCount;


        @BindView(R.id.tvValueCompletedCount)
        TextView tvCompletedValue;
        @BindView(R.id.tvValueRMCount)
        TextView tvRMValue;
        @BindView(R.id.tvValueBMCount)
        TextView tvBMValue;
        @BindView(R.id.tvValueInProgressCount)
        TextView tvInProgressValue;
        @BindView(R.id.tvValuePartSubmitCount)
        TextView tvPartSubmitValue;
        @BindView(R.id.tvValuePendingCount)
        TextView tvPendingValue;


        View itemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // Must run before onBind, which reads every bound field; an unbound field would throw
            // on first use.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        /**
         * Runs on every bind, including rebinding a recycled row, so it resets labels, values,
         * visibility and listeners. Each listener captures this call's countModel and replaces the
         * one from the row's previous item.
         */
        public void onBind(SurveySummaryStatusModel countModel) {
            // Labels are looked up through Localizer with fixed keys on each bind, so a language
            // change shows up the next time the row is bound.
            tvCompletedCount.setText(Localizer.getInstance().getString("lbl_status_completed"));
            tvRMCount.setText(Localizer.getInstance().getString("lbl_review_to_rm"));
            tvBMCount.setText(Localizer.getInstance().getString("lbl_review_to_bm"));
            tvInProgressCount.setText(Localizer.getInstance().getString("lbl_in_progress"));
            tvPartSubmitCount.setText(Localizer.getInstance().getString("lbl_part_submit"));
            tvPendingCount.setText(Localizer.getInstance().getString("lbl_pending"));

            tvCountType.setText(countModel.getType());
            tvCount.setText(countModel.getTotal());

            // Restores the saved state: a row expanded, scrolled away and bound again gets
            // isChecked true and shows the panel again.
            if (countModel.isChecked())
                layoutCount.setVisibility(View.VISIBLE);
            else
                layoutCount.setVisibility(View.GONE);

            // The toggle reads the panel's current visibility, not the model, then flips both:
            // visible becomes GONE with checked false, GONE becomes VISIBLE with checked true.
            tvCount.setOnClickListener(v -> {
                if (layoutCount.getVisibility() == View.VISIBLE) {
                    layoutCount.setVisibility(View.GONE);
                    countModel.setChecked(false);
                } else {
                    layoutCount.setVisibility(View.VISIBLE);
                    countModel.setChecked(true);
                }
            });

            // The type label runs the same toggle as the total, so tapping either one has the same
            // effect.
            tvCountType.setOnClickListener(v -> {
                if (layoutCount.getVisibility() == View.VISIBLE) {
                    layoutCount.setVisibility(View.GONE);
                    countModel.setChecked(false);
                } else {
                    layoutCount.setVisibility(View.VISIBLE);
                    countModel.setChecked(true);
                }
            });

            tvCompletedValue.setText(countModel.getCompleted());
            tvRMValue.setText(countModel.getReviewToRM());
            tvBMValue.setText(countModel.getReviewToBM());
            tvInProgressValue.setText(countModel.getInProgress());
            tvPartSubmitValue.setText(countModel.getPartiallySubmitted());
            tvPendingValue.setText(countModel.getPending());

            // Each status row sends a fixed key to the listener; the completed row sends
            // "Submitted" rather than a key named after its label.
            layoutCompletedCount.setOnClickListener(v -> {
                if (onCountItemActionListener != null)
                    onCountItemActionListener.onStatusCountClick(countModel, "Submitted");
            });

            // The review rows send "Review_to_RM" and "Review_to_BM". Underscores and capitals
            // must match what the listener compares against.
            layoutRMCount.setOnClickListener(v -> {
                if (onCountItemActionListener != null)
                    onCountItemActionListener.onStatusCountClick(countModel, "Review_to_RM");
            });

            layoutBMCount.setOnClickListener(v -> {
                if (onCountItemActionListener != null)
                    onCountItemActionListener.onStatusCountClick(countModel, "Review_to_BM");
            });

            layoutInProgressCount.setOnClickListener(v -> {
                if (onCountItemActionListener != null)
                    onCountItemActionListener.onStatusCountClick(countModel, "In_Progress");
            });

            layoutPartSubmitCount.setOnClickListener(v -> {
                if (onCountItemActionListener != null)
                    onCountItemActionListener.onStatusCountClick(countModel, "Partially_Submitted");
            });

            // The pending row sends "Pending", the last of the six keys this holder can pass to
            // onStatusCountClick.
            layoutPendingCount.setOnClickListener(v -> {
                if (onCountItemActionListener != null)
                    onCountItemActionListener.onStatusCountClick(countModel, "Pending");
            });

        }
    }
}
