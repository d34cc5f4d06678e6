/*
 * Connects SyncLayoutFragment's annotated fields and click handlers to the views of its layout.
 * The constructor looks up each required view by id, casts it to the field's type and assigns it.
 * For the sync-all, check-for-update and clear-selection views it also installs debouncing click
 * listeners that call doSyncAll, onCheck and clearSelection. Those three views are kept so that
 * unbind can detach their listeners. unbind then clears every field it set and may run only once.
 */
package com.torreza.tapcrm.ui.sync_layout;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class SyncLayoutFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private SyncLayoutFragment target;

  private View syncAllBtnView;

  private View checkForUpdateView;

  private View clearSelectionView;

  @UiThread
  public SyncLayoutFragment_ViewBinding(final SyncLayoutFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sync_layout_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sync_all_layout_btn, "field 'syncAllBtn' and method 'doSyncAll'");
    target.syncAllBtn = Utils.castView(view, R.id.sync_all_layout_btn, "field 'syncAllBtn'", LinearLayout.class);
    syncAllBtnView = view;
    // The debouncing listener keeps rapid repeated taps from firing the handler more than once at
    // a time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSyncAll();
      }
    });
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.frg_sync_layout_no_data_view, "field 'noDataView'", NoDataView.class);
    view = Utils.findRequiredView(source, R.id.frg_sync_layout_check_for_update, "field 'btnCheckForUpdate' and method 'onCheck'");
    target.btnCheckForUpdate = Utils.castView(view, R.id.frg_sync_layout_check_for_update, "field 'btnCheckForUpdate'", Button.class);
    checkForUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheck();
      }
    });
    target.syncBtnTv = Utils.findRequiredViewAsType(source, R.id.total_record_count_tv, "field 'syncBtnTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear_selection_ly, "field 'btnClearSelection' and method 'clearSelection'");
    target.btnClearSelection = Utils.castView(view, R.id.clear_selection_ly, "field 'btnClearSelection'", LinearLayout.class);
    clearSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSelection();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncLayoutFragment target = this.target;
    // A second call finds target already null and fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.syncAllBtn = null;
    target.noDataView = null;
    target.btnCheckForUpdate = null;
    target.syncBtnTv = null;
    target.btnClearSelection = null;

    // Each anonymous listener captures the fragment, so it is removed to stop the views from
    // keeping the fragment reachable.
    syncAllBtnView.setOnClickListener(null);
    syncAllBtnView = null;
    checkForUpdateView.setOnClickListener(null);
    checkForUpdateView = null;
    clearSelectionView.setOnClickListener(null);
    clearSelectionView = null;
  }
}
