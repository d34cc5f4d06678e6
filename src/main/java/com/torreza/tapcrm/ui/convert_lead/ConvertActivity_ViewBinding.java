/*
 * Binds ConvertActivity's views by id and wires its clicks: the title and the back button both
 * call onBack, and the save layout calls onSave. The listeners are DebouncingOnClickListener
 * instances, which drop rapid repeat clicks. unbind reverses this once, clearing the activity's
 * fields and detaching the listeners, and a second call throws.
 */
package com.torreza.tapcrm.ui.convert_lead;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class ConvertActivity_ViewBinding implements Unbinder {

    private ConvertActivity target;

    private View screenTitleView;

    private View saveRecordView;

    private View backBtnView;

    @UiThread
    public ConvertActivity_ViewBinding(ConvertActivity target) {
        // Uses the window's decor view as the root for the id lookups, so setContentView must have
        // run first.
        this(target, target.getWindow().getDecorView());
    }
    @UiThread
    public ConvertActivity_ViewBinding(final ConvertActivity target, View source) {
        this.target = target;

        // Each required lookup throws when its id is absent from the layout, naming the field in
        // the message.
        target.convertModuleRecyclerView = Utils.findRequiredViewAsType(source, R.id.convert_module_list, "field 'convertModuleRecyclerView'", RecyclerView.class);
        // The title view is both a bound field and a click target for onBack.
        View screenTitleFound = Utils.findRequiredView(source, R.id.screen_title, "field 'screenTitle' and method 'onBack'");

        target.screenTitle = Utils.castView(screenTitleFound, R.id.screen_title, "field 'screenTitle'", TextView.class);
        // View references are kept so unbind can detach their listeners later.
        screenTitleView = screenTitleFound;
        screenTitleFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });

        View saveFound = Utils.findRequiredView(source, R.id.save_record_layout, "field 'saveBtn' and method 'onSave'");
        target.saveBtn = Utils.castView(saveFound, R.id.save_record_layout, "field 'saveBtn'", LinearLayout.class);
        saveRecordView = saveFound;
        saveFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSave();
            }
        });

        target.saveText = Utils.findRequiredViewAsType(source, R.id.link_save_selection_tv, "field 'saveText'", TextView.class);
        target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", NoDataView.class);


        // The back button has no field of its own; only its click listener is attached.
        View backFound = Utils.findRequiredView(source, R.id.back_btn, "method 'onBack'");
        backBtnView = backFound;
        backFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ConvertActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared first, so a repeated unbind hits the IllegalStateException above.
        this.target = null;

        target.convertModuleRecyclerView = null;
        target.screenTitle = null;
        target.saveBtn = null;
        target.saveText = null;
        target.noDataView = null;

        // Detaching the listeners stops the views from holding callbacks that refer to the
        // activity.
        screenTitleView.setOnClickListener(null);
        screenTitleView = null;

        saveRecordView.setOnClickListener(null);
        saveRecordView = null;

        backBtnView.setOnClickListener(null);
        backBtnView = null;

    }
}
