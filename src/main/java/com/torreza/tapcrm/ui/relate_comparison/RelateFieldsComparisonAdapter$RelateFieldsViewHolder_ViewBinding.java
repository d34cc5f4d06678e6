/*
 * Binds the three views of a relate-fields row, found by id in the inflated item view, into the
 * holder's fields, and clears them again on unbind. Unbinding a second time throws, because the
 * target reference is already null by then.
 */
package com.torreza.tapcrm.ui.relate_comparison;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomSpinner;

public class RelateFieldsComparisonAdapter$RelateFieldsViewHolder_ViewBinding implements Unbinder {
  private RelateFieldsComparisonAdapter.RelateFieldsViewHolder target;

  @UiThread
  public RelateFieldsComparisonAdapter$RelateFieldsViewHolder_ViewBinding(RelateFieldsComparisonAdapter.RelateFieldsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field when the id is absent or the view has a
    // different type.
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'tvLabel'", TextView.class);
    target.swEnable = Utils.findRequiredViewAsType(source, R.id.enable_switch, "field 'swEnable'", SwitchCompat.class);
    target.mFieldsSpinner = Utils.findRequiredViewAsType(source, R.id.fields_spinner, "field 'mFieldsSpinner'", CustomSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelateFieldsComparisonAdapter.RelateFieldsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.swEnable = null;
    target.mFieldsSpinner = null;
  }
}
