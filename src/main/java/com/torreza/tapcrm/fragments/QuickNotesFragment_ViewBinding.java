/*
 * Connects QuickNotesFragment's annotated fields to views in its inflated layout and routes clicks
 * on the save button to onClickSaveButton. The constructor looks up each required view by id and
 * assigns it to the target. unbind reverses this only once, clearing the fields and the click
 * listener.
 */
package com.torreza.tapcrm.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.github.clans.fab.FloatingActionButton;

public class QuickNotesFragment_ViewBinding implements Unbinder {
  private QuickNotesFragment target;

  /**
   * Kept so unbind can still detach the click listener after the target's field has been cleared.
   */
  private View fabSaveQuickNotesView;

  @UiThread
  public QuickNotesFragment_ViewBinding(final QuickNotesFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fabSaveQuickNotes, "field 'fabSaveQuickNotes' and method 'onClickSaveButton'");
    target.fabSaveQuickNotes = Utils.castView(view, R.id.fabSaveQuickNotes, "field 'fabSaveQuickNotes'", FloatingActionButton.class);
    fabSaveQuickNotesView = view;
    // The debouncing listener filters rapid repeated taps before calling onClickSaveButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveButton();
      }
    });
    target.notesRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvQuickNotes, "field 'notesRecyclerView'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.noDataView, "field 'noDataView'", NoDataView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickNotesFragment target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabSaveQuickNotes = null;
    target.notesRecyclerView = null;
    target.swipeRefresh = null;
    target.noDataView = null;

    fabSaveQuickNotesView.setOnClickListener(null);
    fabSaveQuickNotesView = null;
  }
}
