/*
 * Ties an ItemViewHolder to a line-item row. The constructor finds the date, place and mode text
 * views and the edit and delete icons by id, casts each to its widget type and stores it in the
 * holder's fields, failing if any view is missing. The holder's bindView then fills and wires
 * these fields. unbind nulls all five fields and the stored holder, so it may run only once; a
 * second call throws.
 */
package com.torreza.tapcrm.ui.edit.tour_line_items_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class TourLineItemAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private TourLineItemAdapter.ItemViewHolder target;

    @UiThread
    public TourLineItemAdapter$ItemViewHolder_ViewBinding(TourLineItemAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.tvPlace = Utils.findRequiredViewAsType(source, R.id.tvPlace, "field 'tvPlace'", TextView.class);
        target.tvMode = Utils.findRequiredViewAsType(source, R.id.tvMode, "field 'tvMode'", TextView.class);
        target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TourLineItemAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.tvPlace = null;
        target.tvMode = null;
        target.ivEdit = null;
        target.ivDelete = null;
    }
}
