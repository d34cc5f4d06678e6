/*
 * Looks up a QuickCreateHolder's option_imgae ImageView and option_title TextView and assigns them
 * to the holder's fields. The lookup throws if either view is absent or mistyped. unbind clears
 * both fields after dropping the holder reference, so calling it twice throws
 * IllegalStateException.
 */
package com.torreza.tapcrm.ui.dashboard.dashlet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class QuickCreateAdapter$QuickCreateHolder_ViewBinding implements Unbinder {
  private QuickCreateAdapter.QuickCreateHolder target;

  @UiThread
  public QuickCreateAdapter$QuickCreateHolder_ViewBinding(QuickCreateAdapter.QuickCreateHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.option_imgae, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.option_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickCreateAdapter.QuickCreateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
  }
}
