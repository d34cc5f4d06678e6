/*
 * Binds the seven views used by CustomInfoWindowAdapter from the inflated info-window layout and
 * later clears them. The constructor looks up each view by id and type and fails if one is
 * missing. unbind nulls the same seven fields and may run only once per binding.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class CustomInfoWindowAdapter_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so that a repeated unbind can be detected.
   */
  private CustomInfoWindowAdapter target;

  @UiThread
  public CustomInfoWindowAdapter_ViewBinding(CustomInfoWindowAdapter target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.tvCelsius = Utils.findRequiredViewAsType(source, R.id.tvCelsius, "field 'tvCelsius'", TextView.class);
    target.tvWeatherDescription = Utils.findRequiredViewAsType(source, R.id.tvWeatherDescription, "field 'tvWeatherDescription'", TextView.class);
    // The layout id balloon_item_image goes into the field named moduleIv.
    target.moduleIv = Utils.findRequiredViewAsType(source, R.id.balloon_item_image, "field 'moduleIv'", ImageView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.ivWeatherIcon, "field 'ivWeatherIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomInfoWindowAdapter target = this.target;
    // Once target has been cleared, a further call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.address = null;
    target.tvCelsius = null;
    target.tvWeatherDescription = null;
    target.moduleIv = null;
    target.arrow = null;
    target.ivWeatherIcon = null;
  }
}
