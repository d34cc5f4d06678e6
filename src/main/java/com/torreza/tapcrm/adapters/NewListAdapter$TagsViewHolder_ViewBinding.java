/*
 * Binds the four views of a tags row (the chip, the menu icon, the favourite icon and the
 * selection checkbox) into a TagsViewHolder, and clears them again on unbind. It uses the same
 * required-type lookups and the same single-use rule as the list-item binding.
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

public class NewListAdapter$TagsViewHolder_ViewBinding implements Unbinder {
  private NewListAdapter.TagsViewHolder target;

  @UiThread
  public NewListAdapter$TagsViewHolder_ViewBinding(NewListAdapter.TagsViewHolder target,
      View source) {
    this.target = target;

    target.chip = Utils.findRequiredViewAsType(source, R.id.chip, "field 'chip'", Chip.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.list_menu, "field 'menu'", ImageView.class);
    target.favIcon = Utils.findRequiredViewAsType(source, R.id.fav_icon, "field 'favIcon'", ImageView.class);
    target.compatCheckBox = Utils.findRequiredViewAsType(source, R.id.selection_checkbox, "field 'compatCheckBox'", AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewListAdapter.TagsViewHolder target = this.target;
    // After a successful unbind, target is null, so any further call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chip = null;
    target.menu = null;
    target.favIcon = null;
    target.compatCheckBox = null;
  }
}
