/*
 * Shows survey transactions in a RecyclerView, where a null entry in the list becomes a footer row
 * and every other entry becomes a survey row. getItemViewType picks the row kind from the entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only survey rows
 * through ListItemHolder.bindView. Each row's take-survey, analyse, row and view-reason clicks go,
 * with the model and its bound position, to the listener set through setOnListItemActionListener.
 * Clicks made while no listener is set are dropped. Row labels are looked up by key through
 * Localizer.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.SurveyTransactionModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.firebase.database.annotations.NotNull;

import java.util.ArrayList;

public class SurveyTransactionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes from getItemViewType: 0 is a footer row for a null entry, 1 is a survey row.
     */
    private final int FOOTER_VIEW = 0;
    private final int LIST_ITEM_VIEW = 1;
    private Context context;
    /**
     * The caller's list is kept by reference, and its null entries stand for footer rows, which
     * getItemCount counts like any other row.
     */
    private ArrayList<SurveyTransactionModel> listDataAl;
    private LayoutInflater inflater;
    private OnListItemActionListener onListItemActionListener;
    private Localizer localizer;
    /**
     * When true, each bind first makes the take-survey button visible, before the
     * submission-status check can hide it again.
     */
    private boolean isTakeSurveyVisible;

    public SurveyTransactionListAdapter(Context context, ArrayList<SurveyTransactionModel> listDataAl, boolean isTakeSurveyVisible) {
        this.context = context;
        this.listDataAl = listDataAl;
        inflater = LayoutInflater.from(context);
        localizer = Localizer.getInstance(context);
        this.isTakeSurveyVisible = isTakeSurveyVisible;
    }

    public void setOnListItemActionListener(OnListItemActionListener onListItemActionListener) {
        this.onListItemActionListener = onListItemActionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // viewType comes from getItemViewType, so FOOTER_VIEW here means the entry at that
        // position is null.
        if (viewType == FOOTER_VIEW) {
            View view = inflater.inflate(R.layout.list_footer_item, parent, false);
            holder = new SurveyTransactionListAdapter.FooterHolder(view);
        } else {
            View view = inflater.inflate(R.layout.survey_transaction_list_item_layout, parent, false);
            holder = new SurveyTransactionListAdapter.ListItemHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders have no views to fill, so only survey rows are bound.
        if (holder instanceof SurveyTransactionListAdapter.ListItemHolder) {
            ((ListItemHolder) holder).bindView(listDataAl.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return listDataAl.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: the list [A, B, null] gives types 1, 1, 0, so the third row is inflated as the
        // footer.
        if (listDataAl.get(position) == null)
            return FOOTER_VIEW;

        return LIST_ITEM_VIEW;
    }

    /**
     * Plain holder for the footer layout; it keeps no view references.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of one survey row; the annotated fields are filled by ButterKnife.bind in
     * the constructor.
     */
    class ListItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvCreatedDate)
        TextView tvCreated;
        @BindView(R.id.tvSurveyTitle)
        TextView tvSurveyTitle;
        @BindView(R.id.tvLabelCreated)
        TextView labelCreated;
        @BindView(R.id.tvStatus)
        TextView tvStatus;

        @BindView(R.id.tvLabelTakeSurvey)
        TextView labelTakeSurvey;
        @BindView(R.id.tvLabelAnalyse)
        TextView labelAnalyse;
        @BindView(R.id.ivIndicator)
        ImageView ivIndicator;
        @BindView(R.id.btnTakeSurvey)
        LinearLayout btnTakeSurvey;
        @BindView(R.id.btnAnalyse)
        LinearLayout btnAnalyse;
        @BindView(R.id.tvViewReason)
        TextView tvReason;

        private ListItemHolder(View itemView) {
            super(itemView);
            // The fields must be bound here, before bindView touches any of them.
            ButterKnife.bind(this, itemView);
        }

        /**
         * pos is the position at bind time, and the click lambdas capture it together with the
         * model.
         */
        private void bindView(SurveyTransactionModel surveyTransactionModel, int pos) {
            try {
                if (isTakeSurveyVisible)
                    btnTakeSurvey.setVisibility(View.VISIBLE);

                labelCreated.setText(localizer.getString("lbl_created"));
                labelTakeSurvey.setText(localizer.getString("lbl_take_survey"));
                labelAnalyse.setText(localizer.getString("lbl_analyse_survey"));

                // OR-ing in the underline flag keeps the existing paint flags, and repeated binds
                // of a recycled row leave it set only once.
                tvReason.setPaintFlags(tvReason.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                tvReason.setText(localizer.getString("lbl_view_reason"));

                // The view-reason link shows only when the model has at least one document
                // comment; a null or empty list hides it.
                if(surveyTransactionModel.getDocumentComment() != null && surveyTransactionModel.getDocumentComment().size() > 0) {
                    tvReason.setVisibility(View.VISIBLE);
                } else {
                    tvReason.setVisibility(View.GONE);
                }

                tvSurveyTitle.setText(surveyTransactionModel.getName());
                tvCreated.setText(DateTimeUtils.toDisplayOnlyDate(surveyTransactionModel.getCreatedDate()));
                tvStatus.setText(Utils.getStatusString(surveyTransactionModel.getSubmissionStatus()));
                // The status pill uses a rounded background tinted by submission status and white
                // single-line text. setGravity(CENTER) replaces the CENTER_VERTICAL set just
                // before it, and setSelected(true) is needed for the marquee to scroll, with -1
                // repeating it without limit.
                tvStatus.setBackground(context.getDrawable(R.drawable.round_border_bg));
                tvStatus.setBackgroundTintList(ThemeFunctions.getSurveyStatusColorStateList(surveyTransactionModel.getSubmissionStatus(), context));
                tvStatus.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                tvStatus.setGravity(Gravity.CENTER_VERTICAL);
                tvStatus.setGravity(Gravity.CENTER);
                tvStatus.setMarqueeRepeatLimit(-1);
                tvStatus.setSelected(true);
                tvStatus.setTextColor(context.getResources().getColor(R.color.white));
                tvStatus.setSingleLine(true);

                // Rows whose status is Review_to_RM, Submitted or Review_to_BM hide the
                // take-survey button, even when isTakeSurveyVisible is true. A null status makes
                // equals throw here, and the catch below then skips the remaining steps, including
                // setting the click listeners.
                if(surveyTransactionModel.getSubmissionStatus().equals("Review_to_RM") ||
                        surveyTransactionModel.getSubmissionStatus().equals("Submitted") ||
                        surveyTransactionModel.getSubmissionStatus().equals("Review_to_BM")) {

                    btnTakeSurvey.setVisibility(View.GONE);
                }

                btnTakeSurvey.setBackgroundColor(ThemeFunctions.getLightColorForSurvey());

                // The listener field is read at click time, so a listener set after binding still
                // receives clicks from rows already on screen.
                btnTakeSurvey.setOnClickListener(view -> {
                    if (onListItemActionListener != null)
                        onListItemActionListener.onTakeSurveyClick(surveyTransactionModel, pos);
                });

                btnAnalyse.setOnClickListener(view -> {
                    if (onListItemActionListener != null)
                        onListItemActionListener.onAnalyseClick(surveyTransactionModel, pos);
                });

                itemView.setOnClickListener(view -> {
                    if (onListItemActionListener != null)
                        onListItemActionListener.onItemClick(view, surveyTransactionModel, pos);
                });

                tvReason.setOnClickListener(view -> {
                    if (onListItemActionListener != null)
                        onListItemActionListener.onViewCommentClicked(surveyTransactionModel, pos);
                });

            } catch (Exception e) {
                // Any exception during binding is printed and swallowed, and the row keeps
                // whatever the earlier steps had set.
                e.printStackTrace();
            }
        }
    }

    /**
     * Row actions for the host; listPosition is the position captured when the row was last bound.
     */
    public interface OnListItemActionListener {
        void onTakeSurveyClick(SurveyTransactionModel surveyTransactionModel, int listPosition);

        void onAnalyseClick(SurveyTransactionModel surveyTransactionModel, int listPosition);

        void onItemClick(View view, SurveyTransactionModel surveyTransactionModel, int listPosition);

        void onViewCommentClicked(SurveyTransactionModel surveyTransactionModel, int listPosition);
    }


}
