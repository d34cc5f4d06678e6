/*
 * Links MediaFragment's no-data view and media RecyclerView to its layout and routes the add-media
 * button to fabCLick; unbind reverses both steps. The button is kept in a field so its listener
 * can be removed later.
 */
package com.torreza.tapcrm.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class MediaFragment_ViewBinding implements Unbinder {
  private MediaFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View fabAddMediaView;

  @UiThread
  public MediaFragment_ViewBinding(final MediaFragment target, View source) {
    this.target = target;

    View view;
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.detail_no_data, "field 'noDataView'", NoDataView.class);
    target.rvMedia = Utils.findRequiredViewAsType(source, R.id.rvMedia, "field 'rvMedia'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fabMediaFragment, "method 'fabCLick'");
    fabAddMediaView = view;
    // The debouncing listener filters out rapid repeated clicks, so a quick double tap calls
    // fabCLick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.fabCLick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.noDataView = null;
    target.rvMedia = null;

    // Removing the listener drops the button's reference to the fragment through the anonymous
    // class.
    fabAddMediaView.setOnClickListener(null);
    fabAddMediaView = null;
  }
}
