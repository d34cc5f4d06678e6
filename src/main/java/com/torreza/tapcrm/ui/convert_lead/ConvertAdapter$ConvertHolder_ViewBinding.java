/*
 * Connects a ConvertHolder's view fields to child views of its item layout by id, and clears them
 * on unbind. The target is dropped on the first unbind, so each binding can be unbound only once.
 */
package com.torreza.tapcrm.ui.convert_lead;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class ConvertAdapter$ConvertHolder_ViewBinding implements Unbinder {
  private ConvertAdapter.ConvertHolder target;

  @UiThread
  public ConvertAdapter$ConvertHolder_ViewBinding(ConvertAdapter.ConvertHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if source has no view with that id, so the
    // item layout must contain all seven views.
    target.moduleName = Utils.findRequiredViewAsType(source, R.id.header_text_tv, "field 'moduleName'", TextView.class);
    target.cbConvert = Utils.findRequiredViewAsType(source, R.id.checkbox_convert, "field 'cbConvert'", CheckBox.class);
    target.createNew = Utils.findRequiredViewAsType(source, R.id.create_new_tv, "field 'createNew'", TextView.class);
    target.selectExisting = Utils.findRequiredViewAsType(source, R.id.select_tv, "field 'selectExisting'", TextView.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit_record, "field 'edit'", ImageView.class);
    target.containerSelection = Utils.findRequiredViewAsType(source, R.id.container_selection, "field 'containerSelection'", LinearLayout.class);
    target.selectRecordLayout = Utils.findRequiredViewAsType(source, R.id.select_record_layout, "field 'selectRecordLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConvertAdapter.ConvertHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw instead of touching the
    // holder again.
    this.target = null;

    // Nulling every bound field releases the holder's references to its views.
    target.moduleName = null;
    target.cbConvert = null;
    target.createNew = null;
    target.selectExisting = null;
    target.edit = null;
    target.containerSelection = null;
    target.selectRecordLayout = null;
  }
}
