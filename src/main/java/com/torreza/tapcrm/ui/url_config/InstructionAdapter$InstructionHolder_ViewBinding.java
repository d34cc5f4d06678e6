/*
 * Connects an InstructionHolder to its row's child views. The constructor looks up the title,
 * description, indicator image and indicator container by ID and assigns them to the holder's
 * fields, and unbind sets them back to null.
 */
package com.torreza.tapcrm.ui.url_config;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class InstructionAdapter$InstructionHolder_ViewBinding implements Unbinder {
  private InstructionAdapter.InstructionHolder target;

  @UiThread
  public InstructionAdapter$InstructionHolder_ViewBinding(InstructionAdapter.InstructionHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and typed, so a layout missing one of these IDs, or holding another
    // view type there, fails in this constructor instead of leaving a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_instruction_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_instruction_desc, "field 'description'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.iv_indicator, "field 'indicator'", ImageView.class);
    target.indicatorContainer = Utils.findRequiredViewAsType(source, R.id.indicator_layout, "field 'indicatorContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstructionAdapter.InstructionHolder target = this.target;
    // unbind may run only once: the target is cleared before the fields, so a second call throws
    // instead of running on a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.indicator = null;
    target.indicatorContainer = null;
  }
}
