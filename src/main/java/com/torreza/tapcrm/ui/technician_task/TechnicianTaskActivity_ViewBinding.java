/*
 * Connects TechnicianTaskActivity's view fields to the views in its layout by id and wires the
 * user card's click to pickUser, then undoes all of it in unbind. ButterKnife.bind in the activity
 * creates an instance, which looks up each view once when it is constructed. The activity's fields
 * are written directly from this class, so they can't be private.
 */
package com.torreza.tapcrm.ui.technician_task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class TechnicianTaskActivity_ViewBinding implements Unbinder {
    /**
     * unbind clears this, and a null target marks the bindings as already released.
     */
    private TechnicianTaskActivity target;

    /**
     * Kept separately so unbind can still remove the click listener after the target's field has
     * been nulled.
     */
    private View mainUserContainerLayoutView;

    @UiThread
    public TechnicianTaskActivity_ViewBinding(TechnicianTaskActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TechnicianTaskActivity_ViewBinding(final TechnicianTaskActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type, so a
        // layout change fails at bind time rather than later.
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.mainUserContainerLayout, "field 'mainUserContainerLayout' and method 'getUser'");
        target.mainUserContainerLayout = Utils.castView(view, R.id.mainUserContainerLayout, "field 'mainUserContainerLayout'", CardView.class);
        mainUserContainerLayoutView = view;
        // The debouncing listener ignores repeated taps in quick succession, so a double tap opens
        // the picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickUser();
            }
        });
        target.tvCurrentUser = Utils.findRequiredViewAsType(source, R.id.tvCurrentUser, "field 'tvCurrentUser'", TextView.class);
        target.tvTaskCompleted = Utils.findRequiredViewAsType(source, R.id.task_status_completed_tv, "field 'tvTaskCompleted'", TextView.class);
        target.tvTaskInProgress = Utils.findRequiredViewAsType(source, R.id.task_status_in_progress_tv, "field 'tvTaskInProgress'", TextView.class);
        target.tvTaskNotStarted = Utils.findRequiredViewAsType(source, R.id.task_status_not_started_tv, "field 'tvTaskNotStarted'", TextView.class);
        target.tvTaskPendingInput = Utils.findRequiredViewAsType(source, R.id.task_status_pending_input_tv, "field 'tvTaskPendingInput'", TextView.class);
        target.tvTaskDeffered = Utils.findRequiredViewAsType(source, R.id.task_status_deferred_tv, "field 'tvTaskDeffered'", TextView.class);
        target.taskStatusView = Utils.findRequiredViewAsType(source, R.id.task_status_view, "field 'taskStatusView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TechnicianTaskActivity target = this.target;
        // A second unbind throws IllegalStateException instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mainUserContainerLayout = null;
        target.tvCurrentUser = null;
        target.tvTaskCompleted = null;
        target.tvTaskInProgress = null;
        target.tvTaskNotStarted = null;
        target.tvTaskPendingInput = null;
        target.tvTaskDeffered = null;
        target.taskStatusView = null;

        mainUserContainerLayoutView.setOnClickListener(null);
        mainUserContainerLayoutView = null;
    }
}
