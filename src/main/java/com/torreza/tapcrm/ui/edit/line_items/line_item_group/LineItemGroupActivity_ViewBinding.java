/*
 * Binds the toolbar of a LineItemGroupActivity into its mToolbar field. The toolbar is looked up
 * in a given view, or by default in the activity window's decor view.
 */
package com.torreza.tapcrm.ui.edit.line_items.line_item_group;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class LineItemGroupActivity_ViewBinding implements Unbinder {
  private LineItemGroupActivity target;

  @UiThread
  public LineItemGroupActivity_ViewBinding(LineItemGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LineItemGroupActivity_ViewBinding(LineItemGroupActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineItemGroupActivity target = this.target;
    // A second unbind throws here, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
