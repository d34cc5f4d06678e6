/*
 * Connects a SurveySummaryAccountListActivity to its layout. The constructor finds each required
 * view by id, stores it in the activity's fields and attaches a click handler to the filter icon.
 * unbind clears those fields and removes the handler. The activity's layout must be set before
 * binding, and each binding can be unbound only once.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet.survey.account_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class SurveySummaryAccountListActivity_ViewBinding implements Unbinder {
    private SurveySummaryAccountListActivity target;

    /**
     * Keeps the filter view so unbind can remove its click listener after the activity's own field
     * has been set to null.
     */
    private View filterView;

    @UiThread
    public SurveySummaryAccountListActivity_ViewBinding(SurveySummaryAccountListActivity target) {
        // Searches from the window's decor view, so every id below must exist somewhere in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SurveySummaryAccountListActivity_ViewBinding(final SurveySummaryAccountListActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.surveyListToolbar, "field 'toolbar'", Toolbar.class);
        target.accountListTitle = Utils.findRequiredViewAsType(source, R.id.tvAccountListTitle, "field 'accountListTitle'", TextView.class);
        // Looks the view up untyped first because it backs both the field and the click handler; a
        // missing id throws instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.ivAccountFilter, "field 'filter' and method 'onFilterClicked'");
        target.filter = Utils.castView(view, R.id.ivAccountFilter, "field 'filter'", ImageView.class);
        filterView = view;
        // Debouncing ignores a repeat click that arrives before the first is handled, so a double
        // tap runs onFilterClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClicked();
            }
        });
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.rvAccountList = Utils.findRequiredViewAsType(source, R.id.rvAccountList, "field 'rvAccountList'", RecyclerView.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_record_found, "field 'noData'", NoDataView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SurveySummaryAccountListActivity target = this.target;
        // target is set to null right after this check, so any second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.accountListTitle = null;
        target.filter = null;
        target.swipeRefresh = null;
        target.rvAccountList = null;
        target.noData = null;

        filterView.setOnClickListener(null);
        filterView = null;
    }
}
