/*
 * Binds SaveSearchActivity fields to views in its layout and wires click handlers, following the
 * ButterKnife generated-binding pattern. The constructor looks up each view by id, casts it and
 * stores it on the target, then attaches debounced listeners that call the activity's handler
 * methods. Every clickable view is also kept in a field here, so unbind can detach its listener
 * after the target's fields have been nulled. unbind may run only once per binding instance.
 */
package com.torreza.tapcrm.savedsearch;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.NoDataView;

/**
 * Every view given a listener is held in its own field, because the target's fields are cleared in
 * unbind before the listeners are detached.
 */
public class SaveSearchActivity_ViewBinding implements Unbinder {
  private SaveSearchActivity target;

  private View mainLayerView;

  private View saveSearchView;

  private View clearView;

  private View searchView;

  private View scrollViewView;

  private View mainLayerBackgroundView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set when
   * this runs, otherwise the required lookups fail.
   */
  @UiThread
  public SaveSearchActivity_ViewBinding(SaveSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * ButterKnife's findRequiredView throws IllegalStateException naming the field or method when an
   * id is missing from the layout, so any layout change that drops one of these ids breaks the
   * activity at bind time.
   */
  @UiThread
  public SaveSearchActivity_ViewBinding(final SaveSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step. A view whose class does not match the
    // declared type fails with an exception that names the field.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.save_search_container, "field 'mainContainer'", LinearLayout.class);
    // Three separate views (root_layout, main_scroll and mainLayer) all route their clicks to
    // onScrollViewClick, so that handler runs for taps on the background, on the scroll area or on
    // the outer layer.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'mainLayer' and method 'onScrollViewClick'");
    target.mainLayer = Utils.castView(view, R.id.root_layout, "field 'mainLayer'", RelativeLayout.class);
    mainLayerView = view;
    // DebouncingOnClickListener drops further clicks until the main thread posts its re-enable,
    // and that flag is shared by all such listeners, so rapid taps across different buttons are
    // collapsed as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onScrollViewClick();
      }
    });
    target.checkboxContainer = Utils.findRequiredViewAsType(source, R.id.checkbox_container, "field 'checkboxContainer'", LinearLayout.class);
    target.screenTitle = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'screenTitle'", TextView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    // The save button is both stored on the activity and wired to onSaveClick, so the same view
    // reference is cast and kept for unbind.
    view = Utils.findRequiredView(source, R.id.save_search, "field 'saveSearchBtn' and method 'onSaveClick'");
    target.saveSearchBtn = Utils.castView(view, R.id.save_search, "field 'saveSearchBtn'", Button.class);
    saveSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'clearBtn' and method 'onClearClick'");
    target.clearBtn = Utils.castView(view, R.id.clear, "field 'clearBtn'", Button.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "field 'searchBtn' and method 'onSearchClick'");
    target.searchBtn = Utils.castView(view, R.id.search, "field 'searchBtn'", Button.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_scroll, "field 'mainScrollView' and method 'onScrollViewClick'");
    target.mainScrollView = Utils.castView(view, R.id.main_scroll, "field 'mainScrollView'", ScrollView.class);
    scrollViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onScrollViewClick();
      }
    });
    // These views are looked up and stored without listeners, so unbind only nulls them and has
    // nothing to detach.
    target.filterName = Utils.findRequiredViewAsType(source, R.id.filter_name, "field 'filterName'", CustomEditText.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'btnLayout'", LinearLayout.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", NoDataView.class);
    target.myItems = Utils.findRequiredViewAsType(source, R.id.my_items, "field 'myItems'", CheckBox.class);
    target.myFavorite = Utils.findRequiredViewAsType(source, R.id.my_fav, "field 'myFavorite'", CheckBox.class);
    target.addToDashboard = Utils.findRequiredViewAsType(source, R.id.add_to_dashboard, "field 'addToDashboard'", CheckBox.class);
    target.addPublic = Utils.findRequiredViewAsType(source, R.id.add_public, "field 'addPublic'", CheckBox.class);
    // This id is bound only for its click handler and is never assigned to an activity field.
    view = Utils.findRequiredView(source, R.id.mainLayer, "method 'onScrollViewClick'");
    mainLayerBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onScrollViewClick();
      }
    });
  }

  /**
   * The target is read and nulled first, so a second call hits the check and throws instead of
   * clearing already-null fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    SaveSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's references keeps them from pointing at views from a destroyed
    // layout.
    target.mainContainer = null;
    target.mainLayer = null;
    target.checkboxContainer = null;
    target.screenTitle = null;
    target.backBtn = null;
    target.saveSearchBtn = null;
    target.clearBtn = null;
    target.searchBtn = null;
    target.mainScrollView = null;
    target.filterName = null;
    target.btnLayout = null;
    target.noDataView = null;
    target.myItems = null;
    target.myFavorite = null;
    target.addToDashboard = null;
    target.addPublic = null;

    // Listeners are removed because each anonymous listener captures the activity; leaving them on
    // the views would keep the activity reachable through the view tree.
    mainLayerView.setOnClickListener(null);
    mainLayerView = null;
    saveSearchView.setOnClickListener(null);
    saveSearchView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    scrollViewView.setOnClickListener(null);
    scrollViewView = null;
    mainLayerBackgroundView.setOnClickListener(null);
    mainLayerBackgroundView = null;
  }
}
