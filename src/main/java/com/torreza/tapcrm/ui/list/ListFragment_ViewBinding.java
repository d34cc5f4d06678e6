/*
 * Binds ListFragment's views into its fields and routes five clickable views to fragment methods:
 * the filter bar, the add FAB, the sort icon, the nearby-map icon and the technician-task icon.
 * Each clickable view is also kept in a private field so unbind can detach its listener. unbind
 * then nulls every bound fragment field, and it may run only once. Only the constructor that takes
 * an explicit source view exists, so the caller supplies the fragment's inflated root.
 */
package com.torreza.tapcrm.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class ListFragment_ViewBinding implements Unbinder {
  private ListFragment target;

  /**
   * This and the four View fields below hold the clickable views, so unbind can clear their
   * listeners.
   */
  private View viewFilterContainerLayout;

  private View viewSortIv;

  private View viewFab;

  private View viewNearByMap;

  private View viewTechnicianTask;

  @UiThread
  public ListFragment_ViewBinding(final ListFragment target, View source) {
    this.target = target;

    View view;
    // The filter bar is both a bound field and a click target that opens the filter dialog.
    view = Utils.findRequiredView(source, R.id.filterContainerLayout, "field 'filterContainerLayout' and method 'showFilterDialog'");
    target.filterContainerLayout = Utils.castView(view, R.id.filterContainerLayout, "field 'filterContainerLayout'", LinearLayout.class);
    viewFilterContainerLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showFilterDialog();
      }
    });
    // These five views are bound only and get no click handler.
    target.tvCurrentFilter = Utils.findRequiredViewAsType(source, R.id.tvCurrentFilter, "field 'tvCurrentFilter'", TextView.class);
    target.recordRecyclerView = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'recordRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.general_my_data_swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_record_found, "field 'noDataView'", NoDataView.class);
    target.recordListSelectionLayout = Utils.findRequiredViewAsType(source, R.id.record_list_tab_layout, "field 'recordListSelectionLayout'", LinearLayout.class);
    // The FAB handler receives the clicked view, unlike the filter, map and technician handlers,
    // which take no argument.
    view = Utils.findRequiredView(source, R.id.main_fragment_add_new_fab, "field 'fab' and method 'onFabClick'");
    target.fab = Utils.castView(view, R.id.main_fragment_add_new_fab, "field 'fab'", FloatingActionButton.class);
    viewFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabClick(clicked);
      }
    });
    // The sort icon also passes the clicked view through to onSortClick.
    view = Utils.findRequiredView(source, R.id.sort_iv, "field 'sortIv' and method 'onSortClick'");
    target.sortIv = Utils.castView(view, R.id.sort_iv, "field 'sortIv'", ImageView.class);
    viewSortIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSortClick(clicked);
      }
    });
    // Tapping the map icon calls onNearByClick with no arguments.
    view = Utils.findRequiredView(source, R.id.map_iv, "field 'nearByMap' and method 'onNearByClick'");
    target.nearByMap = Utils.castView(view, R.id.map_iv, "field 'nearByMap'", ImageView.class);
    viewNearByMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNearByClick();
      }
    });
    // The technician-task icon opens the technician task view through showTechnicianTasks.
    view = Utils.findRequiredView(source, R.id.technician_task_map_iv, "field 'ivTechnicianTask' and method 'showTechnicianTasks'");
    target.ivTechnicianTask = Utils.castView(view, R.id.technician_task_map_iv, "field 'ivTechnicianTask'", ImageView.class);
    viewTechnicianTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showTechnicianTasks();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListFragment target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterContainerLayout = null;
    target.tvCurrentFilter = null;
    target.recordRecyclerView = null;
    target.refreshLayout = null;
    target.noDataView = null;
    target.recordListSelectionLayout = null;
    target.fab = null;
    target.sortIv = null;
    target.nearByMap = null;
    target.ivTechnicianTask = null;

    // Each listener captures the fragment, so removing it keeps the views from holding the
    // fragment after unbind.
    viewFilterContainerLayout.setOnClickListener(null);
    viewFilterContainerLayout = null;
    viewFab.setOnClickListener(null);
    viewFab = null;
    viewSortIv.setOnClickListener(null);
    viewSortIv = null;
    viewNearByMap.setOnClickListener(null);
    viewNearByMap = null;
    viewTechnicianTask.setOnClickListener(null);
    viewTechnicianTask = null;
  }
}
