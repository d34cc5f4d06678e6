/*
 * Binds the activity's toolbar, two RecyclerViews and two status TextViews from its layout, and
 * routes clicks on the status views to onCompletedClick and onInProgressClick. unbind reverses
 * this by nulling the fields and removing the listeners, and can succeed only once per binding.
 */
package com.torreza.tapcrm.ui.survey.reports.individualReportEvaluation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class IndividualReportActivity_ViewBinding implements Unbinder {
    private IndividualReportActivity target;

    @UiThread
    public IndividualReportActivity_ViewBinding(IndividualReportActivity target) {
        // Uses the window's decor view as the root, so every id is searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public IndividualReportActivity_ViewBinding(IndividualReportActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvQuestionsList = Utils.findRequiredViewAsType(source, R.id.rvQuestionsList, "field 'rvQuestionsList'", RecyclerView.class);
        target.recyclerViewPageIndicator = Utils.findRequiredViewAsType(source, R.id.recyclerView_page_indicator, "field 'recyclerViewPageIndicator'", RecyclerView.class);
        View view;
        // findRequiredView throws when the id is absent, so the layout must contain each bound
        // view.
        view = Utils.findRequiredView(source, R.id.tvCompleted, "field 'tvCompleted' and method 'onCompletedClick'");
        target.tvCompleted = Utils.castView(view, R.id.tvCompleted, "field 'tvCompleted'", TextView.class);
        completedView = view;
        // The debouncing listener drops further clicks until the current one has been handled, so
        // a quick double tap opens only one dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCompletedClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvInProgress, "field 'tvInProgress' and method 'onInProgressClick'");
        target.tvInProgress = Utils.castView(view, R.id.tvInProgress, "field 'tvInProgress'", TextView.class);
        inProgressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onInProgressClick();
            }
        });
    }
    /**
     * Kept so unbind can detach the click listeners.
     */
    private View completedView;
    private View inProgressView;

    @Override
    @CallSuper
    public void unbind() {
        IndividualReportActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.rvQuestionsList = null;
        target.recyclerViewPageIndicator = null;
        target.tvCompleted = null;
        target.tvInProgress = null;

        completedView.setOnClickListener(null);
        completedView = null;
        inProgressView.setOnClickListener(null);
        inProgressView = null;
    }
}
