/*
 * Connects EmailListFragment to its layout. The constructor looks up the four required views into
 * the fragment's fields and attaches debounced click listeners that call showFilterDialog,
 * composeMail and sortList. unbind reverses all of this, clearing the fragment's view fields and
 * detaching the listeners, and it can succeed only once per binding.
 */
package com.torreza.tapcrm.ui.email.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class EmailListFragment_ViewBinding implements Unbinder {
    private EmailListFragment target;

    /**
     * These views are kept only so unbind can detach their click listeners.
     */
    private View filterContainerLayoutView;
    private View fabComposeView;
    private View sortIvView;

    @UiThread
    public EmailListFragment_ViewBinding(EmailListFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has another type, with the field
        // name in the message.
        target.rvEmailList = Utils.findRequiredViewAsType(source, R.id.rvEmailList, "field 'rvEmailList'", RecyclerView.class);
        target.tvCurrentFilter = Utils.findRequiredViewAsType(source, R.id.tvCurrentFilter, "field 'tvCurrentFilter'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.email_swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mNoDataView = Utils.findRequiredViewAsType(source, R.id.no_data_found_layout, "field 'mNoDataView'", NoDataView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.filterContainerLayout, "method 'showFilterDialog'");
        filterContainerLayoutView = view;
        // The debouncing listener ignores repeated clicks in quick succession, so one tap cannot
        // open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showFilterDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.fabCompose, "method 'composeMail'");
        fabComposeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.composeMail();
            }
        });
        view = Utils.findRequiredView(source, R.id.sort_iv, "method 'sortList'");
        sortIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sortList();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EmailListFragment target = this.target;
        // The first unbind sets target to null, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvEmailList = null;
        target.tvCurrentFilter = null;
        target.mRefreshLayout = null;
        target.mNoDataView = null;

        // Detaching the listeners stops the views from holding references back to the fragment.
        filterContainerLayoutView.setOnClickListener(null);
        filterContainerLayoutView = null;
        fabComposeView.setOnClickListener(null);
        fabComposeView = null;
        sortIvView.setOnClickListener(null);
        sortIvView = null;
    }
}
