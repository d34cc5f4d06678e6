/*
 * Connects SurveyFormActivity's fields and click and touch handlers to the inflated layout. The
 * constructor looks up each id under one root view, casts it into the matching activity field, and
 * attaches listeners that forward to activity methods. Views that get a listener are also kept in
 * this object's own fields so unbind can detach them later. Every lookup is required, so a missing
 * id or a wrong view type fails while the binding is built rather than on first use. unbind clears
 * the activity fields and the listeners, and it may run only once per binding.
 */
package com.torreza.tapcrm.ui.survey.survey_form;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import jp.wasabeef.richeditor.RichEditor;

public class SurveyFormActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; unbind relies on a null value here to detect a
     * second call.
     */
    private SurveyFormActivity target;

    /**
     * Each of these holds a view that has a listener attached, so unbind can remove that listener;
     * the welcome-back and dummy views are kept only here because the activity has no field for
     * them.
     */
    private View saveBtnView;
    private View previousBtnView;
    private View nextBtnView;
    private View homeBtnView;
    private View dummyTouchView;
    private View startBtnView;
    private View reattemptBtnView;
    private View clearBtnView;
    private View welcomeBackBtnView;
    private View dummyClickView;

    @UiThread
    public SurveyFormActivity_ViewBinding(SurveyFormActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set; otherwise the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The touch listener below does not call performClick, which lint reports; the annotation
     * silences that check.
     */
    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public SurveyFormActivity_ViewBinding(SurveyFormActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException naming the quoted field when the id is
        // absent, so the order of lookups only decides which missing view is reported first.
        target.rootView = Utils.findRequiredView(source, R.id.activity_survey_form, "field 'rootView'");
        target.surveyFormActTitleTv = Utils.findRequiredViewAsType(source, R.id.survey_form_act_title_tv, "field 'surveyFormActTitleTv'", TextView.class);
        // The description names both the field and the handler so that a failure message covers
        // either use of this view.
        View view = Utils.findRequiredView(source, R.id.survey_form_act_save_tv, "field 'surveyFormActSaveTv' and method 'savePartially'");
        // castView throws if the found view is not a TextView, instead of leaving a later
        // ClassCastException in the activity.
        target.surveyFormActSaveTv = Utils.castView(view, R.id.survey_form_act_save_tv, "field 'surveyFormActSaveTv'", TextView.class);
        saveBtnView = view;
        // The debouncing listener ignores further clicks until it re-enables itself, so a quick
        // double tap reaches savePartially only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.savePartially();
            }
        });
        target.pageContainerView = Utils.findRequiredViewAsType(source, R.id.survey_form_act_page_container_ly, "field 'pageContainerView'", LinearLayout.class);
        // perviousBtn is the activity's own field name and must match it exactly, or this
        // assignment will not compile.
        view = Utils.findRequiredView(source, R.id.survey_form_act_previous_btn, "field 'perviousBtn' and method 'onPreviousClick'");
        target.perviousBtn = Utils.castView(view, R.id.survey_form_act_previous_btn, "field 'perviousBtn'", LinearLayout.class);
        previousBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousClick();
            }
        });
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.survey_form_act_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.nextBtnTv = Utils.findRequiredViewAsType(source, R.id.survey_form_act_next_btn_tv, "field 'nextBtnTv'", TextView.class);
        target.previousBtnTv = Utils.findRequiredViewAsType(source, R.id.survey_form_act_previous_btn_tv, "field 'previousBtnTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.survey_form_act_next_btn, "field 'nextBtnLayout' and method 'onNextClick'");
        target.nextBtnLayout = Utils.castView(view, R.id.survey_form_act_next_btn, "field 'nextBtnLayout'", LinearLayout.class);
        nextBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
        // Thanks-page and welcome-page controls are bound in the same pass as the survey pages, so
        // all of these screens must be in the one layout under the same root.
        view = Utils.findRequiredView(source, R.id.thanks_page_home_btn, "field 'homeBtnLayout' and method 'onHomeClick'");
        target.homeBtnLayout = Utils.castView(view, R.id.thanks_page_home_btn, "field 'homeBtnLayout'", LinearLayout.class);
        homeBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHomeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.welcome_page_start_btn, "field 'startBtnLayout' and method 'onClickWelcomePageStartBtn'");
        target.startBtnLayout = Utils.castView(view, R.id.welcome_page_start_btn, "field 'startBtnLayout'", LinearLayout.class);
        startBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWelcomePageStartBtn();
            }
        });

        target.thanksPageView = Utils.findRequiredViewAsType(source, R.id.survey_form_act_thanks_page_ly, "field 'thanksPageView'", RelativeLayout.class);
        // The thanks message view is cast to RichEditor, so the layout element with this id must
        // be that widget or the cast fails.
        target.thanksPageMsgTv = Utils.findRequiredViewAsType(source, R.id.thanks_page_message_tv, "field 'thanksPageMsgTv'", RichEditor.class);
        view = Utils.findRequiredView(source, R.id.thanks_page_reattempt_btn, "field 'tyPageReattemptBtn' and method 'onReattemptClick'");
        target.tyPageReattemptBtn = Utils.castView(view, R.id.thanks_page_reattempt_btn, "field 'tyPageReattemptBtn'", LinearLayout.class);
        reattemptBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReattemptClick();
            }
        });
        target.reattemptHomeLayout = Utils.findRequiredViewAsType(source, R.id.reattemptHomeLayout, "field 'reattemptHomeLayout'", ConstraintLayout.class);
        target.welcomePageLayout = Utils.findRequiredViewAsType(source, R.id.welcomePageLayout, "field 'welcomePageLayout'", ConstraintLayout.class);

        view = Utils.findRequiredView(source, R.id.survey_form_act_clear_btn_tv, "field 'tvClear' and method 'onClearClick'");
        target.tvClear = Utils.castView(view, R.id.survey_form_act_clear_btn_tv, "field 'tvClear'", TextView.class);
        clearBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearClick();
            }
        });

        target.tvReattempt = Utils.findRequiredViewAsType(source, R.id.tvReattempt, "field 'tvReattempt'", TextView.class);
        target.tvHome = Utils.findRequiredViewAsType(source, R.id.tvHome, "field 'tvHome'", TextView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tvBack, "field 'tvBack'", TextView.class);
        target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tvPer, "field 'tvPercentage'", TextView.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.layoutProgress, "field 'progressLayout'", ConstraintLayout.class);
        target.surveyProgressBar = Utils.findRequiredViewAsType(source, R.id.progressSurvey, "field 'surveyProgressBar'", LinearProgressIndicator.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.survey_form_act_toolbar, "field 'toolbar'", Toolbar.class);
        // Only a handler is bound here; the view is not assigned to any activity field and is held
        // only in welcomeBackBtnView.
        view = Utils.findRequiredView(source, R.id.welcome_page_back_btn, "method 'onClickWelcomePageBackBtn'");
        welcomeBackBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWelcomePageBackBtn();
            }
        });
        // dummy_view and dummyView are two distinct ids: the first gets a debounced click handler,
        // the second a touch handler.
        view = Utils.findRequiredView(source, R.id.dummy_view, "method 'dummy'");
        dummyClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View p0) {
                                        target.dummy();
                                    }
                                }
        );
        view = Utils.findRequiredView(source, R.id.dummyView, "method 'onTouchDummyView'");
        dummyTouchView = view;
        // Unlike the click bindings, this is a plain OnTouchListener with no debouncing, and the
        // boolean returned by onTouchDummyView tells Android whether the touch event was consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View p0, MotionEvent p1) {
                                        return target.onTouchDummyView();
                                    }
                                }
        );
    }

    @CallSuper
    @Override
    public void unbind() {
        SurveyFormActivity target = this.target;
        // A second call to unbind throws here; the target is cleared first so the activity fields
        // below are reset only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity fields releases its references to the layout's views and turns any
        // later use of them into a NullPointerException.
        target.rootView = null;
        target.surveyFormActTitleTv = null;
        target.surveyFormActSaveTv = null;
        target.pageContainerView = null;
        target.perviousBtn = null;
        target.tabLayout = null;
        target.nextBtnTv = null;
        target.previousBtnTv = null;
        target.nextBtnLayout = null;
        target.homeBtnLayout = null;
        target.startBtnLayout = null;
        target.thanksPageView = null;
        target.thanksPageMsgTv = null;
        target.tyPageReattemptBtn = null;
        target.reattemptHomeLayout = null;
        target.welcomePageLayout = null;

        target.tvClear = null;
        target.tvReattempt = null;
        target.tvHome = null;
        target.tvStart = null;
        target.tvBack = null;
        target.tvPercentage = null;
        target.progressLayout = null;
        target.surveyProgressBar = null;
        target.toolbar = null;

        // Each anonymous listener holds the activity through target, so removing it stops the view
        // from keeping the activity reachable.
        saveBtnView.setOnClickListener(null);
        saveBtnView = null;
        previousBtnView.setOnClickListener(null);
        previousBtnView = null;
        nextBtnView.setOnClickListener(null);
        nextBtnView = null;
        homeBtnView.setOnClickListener(null);
        homeBtnView = null;
        startBtnView.setOnClickListener(null);
        startBtnView = null;
        reattemptBtnView.setOnClickListener(null);
        reattemptBtnView = null;
        clearBtnView.setOnClickListener(null);
        clearBtnView = null;

        welcomeBackBtnView.setOnClickListener(null);
        welcomeBackBtnView = null;

        dummyClickView.setOnClickListener(null);
        dummyClickView = null;

        // The touch view is cleared with setOnTouchListener, matching how it was bound; clearing
        // its click listener would leave the touch handler attached.
        dummyTouchView.setOnTouchListener(null);
        dummyTouchView = null;
    }
}
