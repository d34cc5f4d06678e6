/*
 * Connects a NewFilterAdapter filter row holder to its row view. It looks up the row container,
 * the selection, edit and delete icons and the filter name text by id, and stores them in the
 * holder. unbind later sets all five back to null.
 */
package com.torreza.tapcrm.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class NewFilterAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NewFilterAdapter.ItemViewHolder target;

  @UiThread
  public NewFilterAdapter$ItemViewHolder_ViewBinding(NewFilterAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row view or the view is not of
    // the given class, so the layout and the holder fields must agree.
    target.mainItem = Utils.findRequiredViewAsType(source, R.id.mainItem, "field 'mainItem'", LinearLayout.class);
    target.ivSelection = Utils.findRequiredViewAsType(source, R.id.ivSelection, "field 'ivSelection'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.ivDelete, "field 'ivDelete'", ImageView.class);
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tvFilter, "field 'tvFilter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFilterAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind call throws instead of passing silently.
    this.target = null;

    target.mainItem = null;
    target.ivSelection = null;
    target.ivEdit = null;
    target.ivDelete = null;
    target.tvFilter = null;
  }
}
