/*
 * An outer RecyclerView adapter with one row per Pages, each showing the page title and a nested
 * list of that page's questions. Data flows from setPagesArrayList to onBindViewHolder, then into
 * a fresh QuestionTypeAdapter per row. Clicks travel back the other way: the inner adapter reports
 * a PageQuestions, and this adapter adds the enclosing Pages before calling its own listener.
 */
package com.torreza.tapcrm.ui.survey.reports.questionWiseReport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.PageQuestions;
import com.torreza.tapcrm.model.Pages;

import java.util.ArrayList;

public class QuestionWiseReportAdapter extends RecyclerView.Adapter<QuestionWiseReportAdapter.QuestionWiseViewHolder> {
    /**
     * Optional; with none set, question taps are dropped.
     */
    private OnQuestionTypeClickListener questionTypeClickListener;

    public OnQuestionTypeClickListener getQuestionTypeClickListener() {
        return questionTypeClickListener;
    }

    public void setQuestionTypeClickListener(OnQuestionTypeClickListener questionTypeClickListener) {
        this.questionTypeClickListener = questionTypeClickListener;
    }

    /**
     * Starts empty, so the list renders nothing until data is set.
     */
    private ArrayList<Pages> pagesArrayList = new ArrayList<>();

    @NonNull
    @Override
    public QuestionWiseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_wise_item, parent, false);
        return new QuestionWiseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionWiseViewHolder holder, int position) {
        holder.bindView(pagesArrayList.get(position));
    }


    @Override
    public int getItemCount() {
        return pagesArrayList.size();
    }

    class QuestionWiseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_page_title)
        TextView pageTitle;

        @BindView(R.id.rv_que_types)
        RecyclerView recyclerView;

        QuestionWiseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Runs on every bind, including for recycled rows, so each row gets a new inner adapter
         * and layout manager that replace the previous ones.
         */
        void bindView(Pages pages) {
            pageTitle.setText(pages.getPageTitle());
            // The inner adapter's list is set before it is attached, so its first layout already
            // has data.
            QuestionTypeAdapter questionTypeAdapter = new QuestionTypeAdapter();
            questionTypeAdapter.setPageQuestionsArrayList(pages.getPageQuestionsAl());

            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            recyclerView.setAdapter(questionTypeAdapter);
            // The anonymous listener captures this row's pages, which pairs each question click
            // with the page it belongs to.
            questionTypeAdapter.setQuestionTypeClickListener(new QuestionTypeAdapter.OnQuestionTypeClickListener() {
                @Override
                public void onItemClick(PageQuestions pageQuestions) {
                    // The outer listener is looked up at click time, so replacing it later affects
                    // rows that are already bound.
                    if (getQuestionTypeClickListener() != null) {
                        getQuestionTypeClickListener().onItemClick(pages, pageQuestions);
                    }

                }
            });
        }
    }

    public ArrayList<Pages> getPagesArrayList() {
        return pagesArrayList;
    }

    /**
     * Keeps the caller's list by reference and redraws all rows; edits made to that list later
     * need their own notify call.
     */
    public void setPagesArrayList(ArrayList<Pages> pagesArrayList) {
        this.pagesArrayList = pagesArrayList;
        notifyDataSetChanged();
    }

    public interface OnQuestionTypeClickListener {
        void onItemClick(Pages pages, PageQuestions pageQuestions);
    }
}
