/*
 * Connects ContainerViewHolder's itemContainer and baActivityNoTv fields to the views with those
 * ids inside the group card, and nulls them again on unbind. ButterKnife.bind in the holder's
 * constructor creates this binding, so both fields are set before bindView runs. Calling unbind a
 * second time throws, because the stored target is already null.
 */
package com.torreza.tapcrm.ui.brandingActList.activityList;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class BAStickyAdapter$ContainerViewHolder_ViewBinding implements Unbinder {
  private BAStickyAdapter.ContainerViewHolder target;

  @UiThread
  public BAStickyAdapter$ContainerViewHolder_ViewBinding(BAStickyAdapter.ContainerViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, so the layout and these fields must stay in step.
    target.itemContainer = Utils.findRequiredViewAsType(source, R.id.itemContainer, "field 'itemContainer'", LinearLayout.class);
    target.baActivityNoTv = Utils.findRequiredViewAsType(source, R.id.baActivityNoTv, "field 'baActivityNoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BAStickyAdapter.ContainerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContainer = null;
    target.baActivityNoTv = null;
  }
}
