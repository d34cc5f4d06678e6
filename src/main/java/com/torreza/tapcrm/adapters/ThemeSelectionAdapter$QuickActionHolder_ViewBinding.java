/*
 * Connects a theme row holder's name label and four colour swatches to the views with matching ids
 * in an inflated row, and clears them again later. The constructor stores the holder so that
 * unbind can null every field it set. unbind may run only once: a second call finds the stored
 * holder already cleared and throws.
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

public class ThemeSelectionAdapter$QuickActionHolder_ViewBinding implements Unbinder {
  private ThemeSelectionAdapter.QuickActionHolder target;

  @UiThread
  public ThemeSelectionAdapter$QuickActionHolder_ViewBinding(
      ThemeSelectionAdapter.QuickActionHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout without one of these ids, or with a view of another
    // type there, fails while the holder is being built.
    target.actionName = Utils.findRequiredViewAsType(source, R.id.action_name, "field 'actionName'", TextView.class);
    target.ivThemeColor = Utils.findRequiredViewAsType(source, R.id.theme_color_iv, "field 'ivThemeColor'", ImageView.class);
    target.ivThemeDarkColor = Utils.findRequiredViewAsType(source, R.id.theme_dark_color_iv, "field 'ivThemeDarkColor'", ImageView.class);
    target.ivThemeLightColor = Utils.findRequiredViewAsType(source, R.id.theme_light_color_iv, "field 'ivThemeLightColor'", ImageView.class);
    target.ivThemeAccentColor = Utils.findRequiredViewAsType(source, R.id.theme_accent_color_iv, "field 'ivThemeAccentColor'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeSelectionAdapter.QuickActionHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionName = null;
    target.ivThemeColor = null;
    target.ivThemeDarkColor = null;
    target.ivThemeLightColor = null;
    target.ivThemeAccentColor = null;
  }
}
