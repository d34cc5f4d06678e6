/*
 * Wires the check-in sheet's layout to the fragment by finding the recycler, progress bar, close
 * button, title and empty-state view by id. It hooks the close and add-event buttons to
 * onCloseClick and onAddEvent through debouncing click listeners, and keeps both clickable views
 * so unbind can detach their listeners. Every lookup is required, so a layout missing any of these
 * ids fails during binding.
 */
package com.torreza.tapcrm.ui.checkin_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class CheckInListFragment_ViewBinding implements Unbinder {
  private CheckInListFragment target;

  private View closeModalView;

  private View addEventView;

  @UiThread
  public CheckInListFragment_ViewBinding(final CheckInListFragment target, View source) {
    this.target = target;

    target.checkInRecyclerView = Utils.findRequiredViewAsType(source, R.id.checkin_recycler, "field 'checkInRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view;
    // close_modal is both the closeDialog field and a click target, so it is found once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.close_modal, "field 'closeDialog' and method 'onCloseClick'");
    target.closeDialog = Utils.castView(view, R.id.close_modal, "field 'closeDialog'", ImageView.class);
    closeModalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClick();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.check_in_title, "field 'title'", TextView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", NoDataView.class);
    // add_event has no field; only its listener is bound, and it passes the tapped view on so the
    // popup menu can anchor to it.
    view = Utils.findRequiredView(source, R.id.add_event, "method 'onAddEvent'");
    addEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInListFragment target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkInRecyclerView = null;
    target.progressBar = null;
    target.closeDialog = null;
    target.title = null;
    target.noDataView = null;

    closeModalView.setOnClickListener(null);
    closeModalView = null;
    addEventView.setOnClickListener(null);
    addEventView = null;
  }
}
