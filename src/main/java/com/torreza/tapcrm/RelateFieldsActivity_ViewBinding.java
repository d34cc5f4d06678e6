package com.torreza.tapcrm;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RelateFieldsActivity_ViewBinding implements Unbinder {
  private RelateFieldsActivity target;

  @UiThread
  public RelateFieldsActivity_ViewBinding(RelateFieldsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelateFieldsActivity_ViewBinding(RelateFieldsActivity target, View source) {
    this.target = target;

    target.rvRelateList = Utils.findRequiredViewAsType(source, R.id.rvRelateList, "field 'rvRelateList'", RecyclerView.class);
    target.saveRecordLayout = Utils.findRequiredViewAsType(source, R.id.save_record_layout, "field 'saveRecordLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelateFieldsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRelateList = null;
    target.saveRecordLayout = null;
  }
}
