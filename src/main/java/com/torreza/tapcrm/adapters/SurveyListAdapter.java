/*
 * Shows surveys in a RecyclerView, where a null entry becomes a footer row and each survey row
 * shows its name, creation date, enrolled count and buttons to take or analyse it. Four
 * constructor flags decide which parts show. One controls take-survey visibility. A survey or
 * take-survey mode hides analysis and highlights the survey whose id was given to setSurveyId. A
 * question mode also hides the date and the count. Clicks on the row and on both buttons go to an
 * OnListItemActionListener, together with the survey and its position.
 */
package com.torreza.tapcrm.adapters;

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
import com.torreza.tapcrm.model.SurveyModel;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.firebase.database.annotations.NotNull;

import java.util.ArrayList;

public class SurveyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes shared by getItemViewType and onCreateViewHolder; a null list entry maps to
     * FOOTER_VIEW.
     */
    private final int FOOTER_VIEW = 0, LIST_ITEM_VIEW = 1;
    /**
     * Id of the survey to highlight; the empty default means no row is highlighted until
     * setSurveyId is called.
     */
    String surveyId = "";
    private LayoutInflater inflater;
    private Context context;
    private boolean isForQuestion, isForTakeSurvey, isForSurvey, isTakeSurveyVisible;
    private ArrayList<SurveyModel> listDataAl;
    private OnListItemActionListener onListItemActionListener;
    private Localizer localizer;

    public SurveyListAdapter(Context context, ArrayList<SurveyModel> listDataAl, boolean isTakeSurveyVisible, boolean isForSurvey,
                             boolean isForQuestion, boolean isForTakeSurvey) {
        this.context = context;
        this.listDataAl = listDataAl;
        inflater = LayoutInflater.from(context);
        localizer = Localizer.getInstance(context);
        this.isTakeSurveyVisible = isTakeSurveyVisible;
        this.isForSurvey = isForSurvey;
        this.isForQuestion = isForQuestion;
        this.isForTakeSurvey = isForTakeSurvey;
    }

    /**
     * The id is read at bind time, so rows already on screen change only after they are rebound.
     */
    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    /**
     * The listener is read when a click happens, not when a row is bound, so it can be set or
     * replaced after rows are shown.
     */
    public void setOnListItemActionListener(OnListItemActionListener onListItemActionListener) {
        this.onListItemActionListener = onListItemActionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder;
        if (viewType == FOOTER_VIEW) {
            View view = inflater.inflate(R.layout.list_footer_item, parent, false);
            mViewHolder = new FooterHolder(view);
        } else {
            View view = inflater.inflate(R.layout.survey_list_item_layout, parent, false);
            mViewHolder = new ListItemHolder(view);
        }
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ListItemHolder) {
            ((ListItemHolder) viewHolder).bindView(listDataAl.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return listDataAl.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries act as footer markers: five surveys followed by null give six rows, and the
        // last one is a footer.
        if (listDataAl.get(position) == null)
            return FOOTER_VIEW;
        return LIST_ITEM_VIEW;
    }

    class ListItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnAnalyse)
        LinearLayout btnAnalyse;
        @BindView(R.id.btnTakeSurvey)
        LinearLayout btnTakeSurvey;
        @BindView(R.id.tvCreatedDate)
        TextView tvCreated;
        @BindView(R.id.tvSurveyCount)
        TextView tvSurveyCount;
        @BindView(R.id.tvSurveyTitle)
        TextView tvSurveyTitle;
        @BindView(R.id.tvLabelCreated)
        TextView labelCreated;
        @BindView(R.id.tvLabelCompletedResponse)
        TextView labelCompletedResponse;
        @BindView(R.id.tvLabelTakeSurvey)
        TextView labelTakeSurvey;
        @BindView(R.id.tvLabelAnalyse)
        TextView labelAnalyse;

        private ListItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindView(SurveyModel surveyModel, int position) {
            try {
                // The button is only ever made visible here; when the flag is false it keeps
                // whatever visibility the layout or an earlier binding of this view gave it.
                if (isTakeSurveyVisible)
                    btnTakeSurvey.setVisibility(View.VISIBLE);

                // In survey or take-survey mode every row sets its background here, so a recycled
                // view that was highlighted goes back to white when it is rebound to another
                // survey.
                if (isForSurvey || isForTakeSurvey) {
                    btnAnalyse.setVisibility(View.GONE);
                    // Highlight the currently selected survey
                    if (surveyId != null && !surveyId.isEmpty() && surveyModel.getId().equals(surveyId)) {
                        itemView.setBackground(context.getResources().getDrawable(R.drawable.prv_btn_gradient, context.getTheme()));
                    } else {
                        itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                }
                // Question mode hides the analysis button plus the date and response count with
                // their labels, leaving the title and the take-survey button.
                if (isForQuestion) {
                    btnAnalyse.setVisibility(View.GONE);
                    tvSurveyCount.setVisibility(View.GONE);
                    labelCompletedResponse.setVisibility(View.GONE);
                    labelCreated.setVisibility(View.GONE);
                    tvCreated.setVisibility(View.GONE);
                }
                // Label texts come from the Localizer by key on every bind rather than from the
                // layout.
                labelCreated.setText(localizer.getString("lbl_created"));
                labelTakeSurvey.setText(localizer.getString("lbl_take_survey"));
                labelAnalyse.setText(localizer.getString("lbl_analyse_survey"));
                labelCompletedResponse.setText(localizer.getString("lbl_completed_response"));
                tvSurveyTitle.setText(surveyModel.getName());
                tvCreated.setText(DateTimeUtils.toDisplayOnlyDate(surveyModel.getDateCreated()));
                tvSurveyCount.setText(surveyModel.getEnrolledData());
                // The take-survey button is recoloured with the theme's light survey colour on
                // each bind.
                btnTakeSurvey.setBackgroundColor(ThemeFunctions.getLightColorForSurvey());
                // These lambdas capture this bind's survey and position, and those are the values
                // the listener receives.
                btnTakeSurvey.setOnClickListener(v -> {
                    if (onListItemActionListener != null) {
                        onListItemActionListener.onTakeSurveyClick(surveyModel, position);
                    }
                });
                btnAnalyse.setOnClickListener(v -> {
                    if (onListItemActionListener != null) {
                        onListItemActionListener.onAnalyseClick(surveyModel, position);
                    }
                });
                itemView.setOnClickListener(v -> {
                    if (onListItemActionListener != null) {
                        onListItemActionListener.onItemClick(v, surveyModel, position);
                    }
                });
            } catch (Exception e) {
                // Any failure while binding is printed, and the remaining steps are skipped,
                // leaving the row partly filled instead of propagating the exception.
                e.printStackTrace();
            }
        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks for the three click targets of a survey row; each receives the bound survey and
     * the position captured when the row was bound.
     */
    public interface OnListItemActionListener {
        void onItemClick(View v, SurveyModel surveyModel, int position);

        void onTakeSurveyClick(SurveyModel surveyModel, int position);

        void onAnalyseClick(SurveyModel surveyModel, int position);
    }
}
