/*
 * A RecyclerView adapter that shows one row per PageQuestions, each row showing the question
 * title. A tap on a row is passed to an optional listener. Setting a new list replaces the data
 * and redraws every row; there is no item-level diffing. QuestionWiseReportAdapter creates one of
 * these per page row and forwards its clicks upward with the page attached.
 */
package com.torreza.tapcrm.ui.survey.reports.questionWiseReport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.PageQuestions;

import java.util.ArrayList;

class QuestionTypeAdapter extends RecyclerView.Adapter<QuestionTypeAdapter.QuestionTypeHolder> {
    /**
     * May stay null; clicks are ignored while it is unset, since each tap checks for it.
     */
    OnQuestionTypeClickListener questionTypeClickListener;

    public OnQuestionTypeClickListener getQuestionTypeClickListener() {
        return questionTypeClickListener;
    }

    public void setQuestionTypeClickListener(OnQuestionTypeClickListener questionTypeClickListener) {
        this.questionTypeClickListener = questionTypeClickListener;
    }

    /**
     * Starts empty so getItemCount returns 0 before any data arrives.
     */
    private ArrayList<PageQuestions> pageQuestionsArrayList = new ArrayList<>();

    public ArrayList<PageQuestions> getPageQuestionsArrayList() {
        return pageQuestionsArrayList;
    }

    /**
     * Stores the caller's list without copying, then redraws everything. Later edits to that list
     * are not shown until another notify call.
     */
    public void setPageQuestionsArrayList(ArrayList<PageQuestions> pageQuestionsArrayList) {
        this.pageQuestionsArrayList = pageQuestionsArrayList;
        notifyDataSetChanged();
    }

    public QuestionTypeAdapter() {
    }

    @NonNull
    @Override
    public QuestionTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, as RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.que_type_textview, parent, false);
        return new QuestionTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionTypeHolder holder, int position) {
        // position comes from getItemCount, so it is within range as long as the list is not
        // changed without notifying the adapter.
        holder.bindView(pageQuestionsArrayList.get(position));

    }

    public interface OnQuestionTypeClickListener {
        void onItemClick(PageQuestions pageQuestions);
    }

    @Override
    public int getItemCount() {
        return pageQuestionsArrayList.size();
    }

    class QuestionTypeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_ques_name)
        TextView quesName;

        public QuestionTypeHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bindView(PageQuestions questions) {
            // Turns the HTML entity &quot; into a literal double quote before display. For
            // example, Rate the "service" arrives with entities and shows with real quotes. Other
            // entities are left untouched, and a null title throws.
            quesName.setText(questions.getQuestionTitle().replace("&quot;", "\""));
            // A new click listener is set on every bind, so a recycled row always reports the
            // question it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, not at bind time, so one set after
                    // binding still receives taps.
                    if (getQuestionTypeClickListener() != null) {
                        getQuestionTypeClickListener().onItemClick(questions);
                    }
                }
            });
        }
    }

}
