/*
 * Ties an AddItemViewHolder to its row layout. The constructor finds the add-new text view and the
 * clickable container by id, casts each to its widget type and stores it in the holder, failing if
 * either view is missing. unbind clears both fields and drops the holder, so it may run only once;
 * a second call throws because the target is already null.
 */
package com.torreza.tapcrm.ui.edit.tour_line_items_list;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class TourLineItemAdapter$AddItemViewHolder_ViewBinding implements Unbinder {
    private TourLineItemAdapter.AddItemViewHolder target;

    @UiThread
    public TourLineItemAdapter$AddItemViewHolder_ViewBinding(TourLineItemAdapter.AddItemViewHolder target, View source) {
        this.target = target;

        target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.tvAddNew, "field 'tvAddNew'", TextView.class);
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TourLineItemAdapter.AddItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAddNew = null;
        target.mainContainer = null;
    }
}
