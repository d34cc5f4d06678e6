/*
 * ButterKnife Unbinder for FullscreenActivity. The constructor looks up each bound id under the
 * source view, checks its type and writes it into the activity's fields. It also hooks the back
 * button to onClickBackButton. unbind reverses all of this: it nulls those fields and detaches the
 * click listener. unbind may be called only once per binding.
 */
package com.torreza.tapcrm.ui.imagePreview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

import me.relex.circleindicator.CircleIndicator;

public class FullscreenActivity_ViewBinding implements Unbinder {
  private FullscreenActivity target;

  private View viewBackButton;

  @UiThread
  public FullscreenActivity_ViewBinding(FullscreenActivity target) {
    // With no explicit source, lookups start from the window's decor view, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullscreenActivity_ViewBinding(final FullscreenActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail immediately if the id is missing or the view has a different type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circleIndicator'", CircleIndicator.class);
    target.tvLblText = Utils.findRequiredViewAsType(source, R.id.tvLblText, "field 'tvLblText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onClickBackButton'");
    target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
    // The clicked view is kept so unbind can remove its listener later.
    viewBackButton = view;
    // The debouncing listener ignores rapid repeat taps, so onClickBackButton fires once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBackButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FullscreenActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.circleIndicator = null;
    target.tvLblText = null;
    target.backButton = null;

    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
