/*
 * Binds the chip, menu image, favourite icon and selection checkbox of a
 * RelateRecyclerAdapter.TagsViewHolder to its row views, and clears all four on unbind.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.google.android.material.chip.Chip;

public class RelateRecyclerAdapter$TagsViewHolder_ViewBinding implements Unbinder {
  private RelateRecyclerAdapter.TagsViewHolder target;

  @UiThread
  public RelateRecyclerAdapter$TagsViewHolder_ViewBinding(RelateRecyclerAdapter.TagsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires the id to exist in the row with that view type, or the constructor
    // throws.
    target.chip = Utils.findRequiredViewAsType(source, R.id.chip, "field 'chip'", Chip.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.list_menu, "field 'menu'", ImageView.class);
    target.favIcon = Utils.findRequiredViewAsType(source, R.id.fav_icon, "field 'favIcon'", ImageView.class);
    target.compatCheckBox = Utils.findRequiredViewAsType(source, R.id.selection_checkbox, "field 'compatCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelateRecyclerAdapter.TagsViewHolder target = this.target;
    // unbind works once per binding: the target is dropped before the fields are nulled, so a
    // second call finds no target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chip = null;
    target.menu = null;
    target.favIcon = null;
    target.compatCheckBox = null;
  }
}
