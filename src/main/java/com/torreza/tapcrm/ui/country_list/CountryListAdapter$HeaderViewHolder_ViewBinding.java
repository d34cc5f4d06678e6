/*
 * Finds the title TextView in an inflated header row and stores it on the header holder. unbind
 * clears the field again and throws if called a second time.
 */
package com.torreza.tapcrm.ui.country_list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class CountryListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private CountryListAdapter.HeaderViewHolder target;

  @UiThread
  public CountryListAdapter$HeaderViewHolder_ViewBinding(CountryListAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryListAdapter.HeaderViewHolder target = this.target;
    // target is set to null right after this check, which is what makes the repeat call
    // detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeader = null;
  }
}
