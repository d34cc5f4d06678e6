/*
 * Compound view for one survey page: it inflates its item layout into itself and exposes the page
 * title text, the question-count text and the embedded QuestionView, whose contents callers fill
 * in.
 */
package com.torreza.tapcrm.customviews;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torreza.tapcrm.R;

public class SurveyPageView extends LinearLayout {

    private Context mContext;
    private LayoutInflater inflater;
    public TextView pageTitle, questionCount;
    public int pageIndex;
    public QuestionView questionView;

    public SurveyPageView(Context context) {
        super(context);
        initView(context);
    }

    public SurveyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this. A field stays null if the inflated layout lacks its id, and the
     * setters below would then fail.
     */
    public void initView(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(this.mContext);
        inflater.inflate(R.layout.survey_page_view_item_layout, this);
        pageTitle = findViewById(R.id.survey_page_title_tv);
        questionCount = findViewById(R.id.survey_page_question_count_tv);
        questionView = findViewById(R.id.survey_page_question_view);
    }

    /**
     * The string is parsed as HTML, so tags in it are rendered as styling rather than shown
     * literally.
     */
    public void setSurveyPageTitle(String pageTitle) {
        this.pageTitle.setText(Html.fromHtml(pageTitle));
    }

    public void setSurveyQuestionCount(String questionCount) {
        this.questionCount.setText(Html.fromHtml(questionCount));
    }

    public QuestionView getPageQuestionView() {
        return questionView;
    }
}
