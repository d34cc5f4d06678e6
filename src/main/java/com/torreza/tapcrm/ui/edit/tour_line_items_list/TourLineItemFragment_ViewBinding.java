/*
 * Finds the fragment's line-item RecyclerView by id when constructed and stores it in the
 * fragment. unbind clears that field and drops the fragment, so it may run only once; a second
 * call throws.
 */
package com.torreza.tapcrm.ui.edit.tour_line_items_list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class TourLineItemFragment_ViewBinding implements Unbinder {
    private TourLineItemFragment target;

    @UiThread
    public TourLineItemFragment_ViewBinding(TourLineItemFragment target, View source) {
        this.target = target;

        target.rvLineItems = Utils.findRequiredViewAsType(source, R.id.rvLineItems, "field 'rvLineItems'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TourLineItemFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvLineItems = null;
    }
}
