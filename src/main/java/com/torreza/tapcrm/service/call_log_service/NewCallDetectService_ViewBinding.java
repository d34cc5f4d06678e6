/*
 * Binds the overlay layout's views to the annotated fields of NewCallDetectService and wires two
 * click handlers, to showPopUpMenu and close. Each lookup fails with the quoted field description
 * when the layout lacks that view. unbind clears every field and listener once and throws if it is
 * called again.
 */
package com.torreza.tapcrm.service.call_log_service;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class NewCallDetectService_ViewBinding implements Unbinder {
  private NewCallDetectService target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view7f0a03af;

  private View view7f0a03a9;

  @UiThread
  public NewCallDetectService_ViewBinding(final NewCallDetectService target, View source) {
    this.target = target;

    View view;
    target.tvRecordLabel = Utils.findRequiredViewAsType(source, R.id.tvRecordLabel, "field 'tvRecordLabel'", TextView.class);
    // This view backs both a field and a click method, so it is looked up once, cast for the field
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.ivCreateContact, "field 'ivCreateContact' and method 'showPopUpMenu'");
    target.ivCreateContact = Utils.castView(view, R.id.ivCreateContact, "field 'ivCreateContact'", ImageView.class);
    view7f0a03af = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopUpMenu(p0);
      }
    });
    target.rvSearchResults = Utils.findRequiredViewAsType(source, R.id.rvSearchResults, "field 'rvSearchResults'", RecyclerView.class);
    target.no_data_found_layout = Utils.findRequiredViewAsType(source, R.id.no_data_found_layout, "field 'no_data_found_layout'", NoDataView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'cardView'", CardView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'close'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    view7f0a03a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.tvPressAdd = Utils.findRequiredViewAsType(source, R.id.tvPressAdd, "field 'tvPressAdd'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCallDetectService target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecordLabel = null;
    target.ivCreateContact = null;
    target.rvSearchResults = null;
    target.no_data_found_layout = null;
    target.cardView = null;
    target.ivClose = null;
    target.progressBar = null;
    target.tvPressAdd = null;

    // Listeners are removed as well as references, so the views no longer call into the service.
    view7f0a03af.setOnClickListener(null);
    view7f0a03af = null;
    view7f0a03a9.setOnClickListener(null);
    view7f0a03a9 = null;
  }
}
