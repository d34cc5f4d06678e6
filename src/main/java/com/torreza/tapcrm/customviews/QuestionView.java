/*
 * Question block that inflates its layout into itself and exposes the question text, an option
 * container and a help icon as public fields. Callers set HTML question text, add option views to
 * the container, choose the container's orientation and can show a tooltip under the question.
 */
package com.torreza.tapcrm.customviews;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torreza.tapcrm.R;

import it.sephiroth.android.library.tooltip.Tooltip;

public class QuestionView extends LinearLayout {

    public LinearLayout optionContainerView, question_layout;
    public TextView tvQuestion;
    public ImageView helpTipsIv;

    public QuestionView(Context context) {
        super(context);
    }


    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    /**
     * Inflates with this view as the parent, so the ids below resolve among its own children.
     */
    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.quwstion_main_layout, this);
        optionContainerView = findViewById(R.id.option_container_view);
        question_layout = findViewById(R.id.question_layout);
        tvQuestion = findViewById(R.id.question_tv);
        helpTipsIv = findViewById(R.id.question_view_help_tips_iv);

    }

    public void setQuestion(String question) {
        // Html.fromHtml turns the markup into styled text, so getQuestion later returns plain text
        // without tags.
        tvQuestion.setText(Html.fromHtml(question));

    }

    public String getQuestion() {
        return tvQuestion.getText().toString();

    }

    /**
     * Takes LinearLayout.HORIZONTAL or LinearLayout.VERTICAL, which sets how added options are
     * arranged.
     */
    public void setOptionDisplayType(int orientation) {
        optionContainerView.setOrientation(orientation);

    }

    public void addOptions(View view) {
        optionContainerView.addView(view);

    }


    public LinearLayout getOptionViewContainer() {
        return optionContainerView;

    }

    public void setHelpTips(String helpTipsText, Activity activity) {
        // The tooltip is anchored below the question text. A touch inside or outside closes it
        // without consuming the touch, and it closes by itself after 5000 ms. It becomes
        // touch-active after 1000 ms and appears after 300 ms, with max width 500, an arrow and an
        // overlay.
        final Tooltip.Builder builder = new Tooltip.Builder()
                .anchor(tvQuestion, Tooltip.Gravity.BOTTOM)
                .closePolicy(new Tooltip.ClosePolicy()
                        .insidePolicy(true, false)
                        .outsidePolicy(true, false), 5000)
                .activateDelay(1000)
                .showDelay(300)
                .text(helpTipsText)
                .maxWidth(500)
                .withArrow(true)
                .withOverlay(true);

        Tooltip.make(activity, builder.build()).show();

    }


}
