/*
 * Fills the activity's list, toolbar, search and empty-state fields from its layout, and clears
 * them on unbind. Each lookup needs the layout already inflated, and the one-argument constructor
 * searches the window's decor view, so setContentView must run first.
 */
package com.torreza.tapcrm.ui.country_list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.claudiodegio.msv.MaterialSearchView;

public class CountryListActivity_ViewBinding implements Unbinder {
  private CountryListActivity target;

  @UiThread
  public CountryListActivity_ViewBinding(CountryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountryListActivity_ViewBinding(CountryListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, so layout
    // and field types must stay in step.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MaterialSearchView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_record_found, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryListActivity target = this.target;
    // target is cleared right after this check, so a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the activity from holding views after they are released.
    target.recyclerView = null;
    target.toolbar = null;
    target.searchView = null;
    target.noDataView = null;
  }
}
