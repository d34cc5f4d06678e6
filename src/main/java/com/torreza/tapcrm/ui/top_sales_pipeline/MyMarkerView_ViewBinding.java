/*
 * Generated ButterKnife binding for MyMarkerView: it looks up the value and date text views by id
 * and nulls them again on unbind. The one-argument constructor uses the marker itself as the
 * source view.
 */
package com.torreza.tapcrm.ui.top_sales_pipeline;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class MyMarkerView_ViewBinding implements Unbinder {
  private MyMarkerView target;

  @UiThread
  public MyMarkerView_ViewBinding(MyMarkerView target) {
    this(target, target);
  }

  @UiThread
  public MyMarkerView_ViewBinding(MyMarkerView target, View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'tvContent'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDateMarker, "field 'tvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMarkerView target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvDate = null;
  }
}
