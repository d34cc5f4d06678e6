/*
 * Finds the flag image, country name and dial code views inside one inflated country row and
 * assigns them to that row's holder. It throws if any id is missing or has the wrong view type.
 * unbind clears the three fields and may run only once.
 */
package com.torreza.tapcrm.ui.country_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class CountryListAdapter$CountryViewHolder_ViewBinding implements Unbinder {
  private CountryListAdapter.CountryViewHolder target;

  @UiThread
  public CountryListAdapter$CountryViewHolder_ViewBinding(CountryListAdapter.CountryViewHolder target,
      View source) {
    this.target = target;

    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.ivFlag, "field 'ivFlag'", ImageView.class);
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tvCountryName, "field 'tvCountryName'", TextView.class);
    target.tvDialCode = Utils.findRequiredViewAsType(source, R.id.tvDialCode, "field 'tvDialCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryListAdapter.CountryViewHolder target = this.target;
    // This guard pairs with nulling target below, so a repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFlag = null;
    target.tvCountryName = null;
    target.tvDialCode = null;
  }
}
