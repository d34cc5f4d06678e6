/*
 * Connects a MapWithDirectionActivity to its layout. The constructor looks up each required view
 * by resource id, stores it into the activity's fields and attaches click listeners that forward
 * to activity methods; unbind undoes all of this. Views that carry a listener are also kept in
 * this binder's own fields so unbind can detach their listeners, including ivFilter and back_btn,
 * which have no activity field. Binding must happen after the activity's content holds every
 * listed id, and unbind may run only once per binder.
 */
package com.torreza.tapcrm.ui.nearby;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.resource.MultiSpinner;

public class MapWithDirectionActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  private MapWithDirectionActivity target;

  /**
   * Each View field below holds a view that was given a click listener, so unbind can remove that
   * listener even when the activity keeps no field for the view.
   */
  private View bottomFrameView;

  private View directionTvView;

  private View titleView;

  private View myLocationIvView;

  private View etDistrictView;

  private View btnSearchView;

  private View btnCloseView;

  private View ivFilterView;

  private View backBtnView;

  @UiThread
  public MapWithDirectionActivity_ViewBinding(MapWithDirectionActivity target) {
    // Searching from the window's decor view covers the whole window, so every id used below must
    // already be present in the content set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapWithDirectionActivity_ViewBinding(final MapWithDirectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView, rather than findRequiredViewAsType, is used wherever
    // the same view also gets a listener, so the untyped view can be kept for unbind.
    view = Utils.findRequiredView(source, R.id.bottom_sheet, "field 'bottomFrame' and method 'onBottomSheetClick'");
    target.bottomFrame = Utils.castView(view, R.id.bottom_sheet, "field 'bottomFrame'", FrameLayout.class);
    bottomFrameView = view;
    // DebouncingOnClickListener suppresses a second click arriving before the main thread has
    // finished with the first, so a quick double tap reaches onBottomSheetClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomSheetClick(v);
      }
    });
    target.counterTv = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counterTv'", TextView.class);
    target.currentAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'currentAddress'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.direction_tv, "field 'directionTv' and method 'onDirectionClick'");
    target.directionTv = Utils.castView(view, R.id.direction_tv, "field 'directionTv'", TextView.class);
    directionTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDirectionClick(v);
      }
    });
    // Tapping the screen title runs the same onBackPressed(View) handler as back_btn further down.
    view = Utils.findRequiredView(source, R.id.screen_title, "field 'title' and method 'onBackPressed'");
    target.title = Utils.castView(view, R.id.screen_title, "field 'title'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed(v);
      }
    });
    target.raduisPaneltitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'raduisPaneltitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_location_iv, "field 'myLocationIv' and method 'onMyLocationClick'");
    target.myLocationIv = Utils.castView(view, R.id.my_location_iv, "field 'myLocationIv'", ImageView.class);
    myLocationIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyLocationClick(v);
      }
    });
    target.disabledView = Utils.findRequiredViewAsType(source, R.id.disabled_view, "field 'disabledView'", LinearLayout.class);
    target.radiusLayout = Utils.findRequiredViewAsType(source, R.id.radius_layout, "field 'radiusLayout'", RelativeLayout.class);
    target.mainRadiusLayout = Utils.findRequiredViewAsType(source, R.id.main_radius_layout, "field 'mainRadiusLayout'", LinearLayout.class);
    target.radiusSeekBar = Utils.findRequiredViewAsType(source, R.id.radius_seekbar, "field 'radiusSeekBar'", AppCompatSeekBar.class);
    target.radiusTv = Utils.findRequiredViewAsType(source, R.id.radius_tv, "field 'radiusTv'", TextView.class);
    target.unitTv = Utils.findRequiredViewAsType(source, R.id.unit_tv, "field 'unitTv'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.kilometers = Utils.findRequiredViewAsType(source, R.id.km, "field 'kilometers'", RadioButton.class);
    target.miles = Utils.findRequiredViewAsType(source, R.id.miles, "field 'miles'", RadioButton.class);
    target.etUser = Utils.findRequiredViewAsType(source, R.id.etUser, "field 'etUser'", CustomEditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'etCity'", CustomEditText.class);
    target.spState = Utils.findRequiredViewAsType(source, R.id.spState, "field 'spState'", CustomSpinner.class);
    // The district field's click calls the no-argument click(), so the tapped view is not passed
    // on.
    view = Utils.findRequiredView(source, R.id.etDist, "field 'etDistrict' and method 'click'");
    target.etDistrict = Utils.castView(view, R.id.etDist, "field 'etDistrict'", CustomEditText.class);
    etDistrictView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
    target.tvDist = Utils.findRequiredViewAsType(source, R.id.tvDist, "field 'tvDist'", TextView.class);
    target.spFilterType = Utils.findRequiredViewAsType(source, R.id.spFilterType, "field 'spFilterType'", CustomSpinner.class);
    target.cbIsPortalUser = Utils.findRequiredViewAsType(source, R.id.cbIsPortalUser, "field 'cbIsPortalUser'", CheckBox.class);
    // The search button triggers the activity's no-argument bindView.
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'bindView'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", Button.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindView();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'close'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", Button.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.spFilterTypeAcc = Utils.findRequiredViewAsType(source, R.id.spFilterTypeAcc, "field 'spFilterTypeAcc'", MultiSpinner.class);
    target.multiSpinnerLayout = Utils.findRequiredViewAsType(source, R.id.multi_spinner_layout, "field 'multiSpinnerLayout'", RelativeLayout.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.label_tv, "field 'tvLabel'", TextView.class);
    // ivFilter and back_btn are bound only for their clicks; the activity gets no reference to
    // them, so ivFilterView and backBtnView are the only fields holding them.
    view = Utils.findRequiredView(source, R.id.ivFilter, "method 'onRadiusViewClick'");
    ivFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRadiusViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackPressed'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackPressed(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapWithDirectionActivity target = this.target;
    // A second call fails fast here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the steps below means the guard above trips on any later call even if
    // one of those steps throws.
    this.target = null;

    // Nulling every activity field drops the activity's references to the views, so later use of
    // them in the activity fails with a NullPointerException instead of touching views from a
    // torn-down layout.
    target.bottomFrame = null;
    target.counterTv = null;
    target.currentAddress = null;
    target.recyclerView = null;
    target.directionTv = null;
    target.title = null;
    target.raduisPaneltitle = null;
    target.myLocationIv = null;
    target.disabledView = null;
    target.radiusLayout = null;
    target.mainRadiusLayout = null;
    target.radiusSeekBar = null;
    target.radiusTv = null;
    target.unitTv = null;
    target.radioGroup = null;
    target.kilometers = null;
    target.miles = null;
    target.etUser = null;
    target.etCity = null;
    target.spState = null;
    target.etDistrict = null;
    target.tvDist = null;
    target.spFilterType = null;
    target.cbIsPortalUser = null;
    target.btnSearch = null;
    target.btnClose = null;
    target.spFilterTypeAcc = null;
    target.multiSpinnerLayout = null;
    target.tvLabel = null;

    // Each anonymous listener captures target, so removing the listeners cuts the path from the
    // views back to the activity.
    bottomFrameView.setOnClickListener(null);
    bottomFrameView = null;
    directionTvView.setOnClickListener(null);
    directionTvView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    myLocationIvView.setOnClickListener(null);
    myLocationIvView = null;
    etDistrictView.setOnClickListener(null);
    etDistrictView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    ivFilterView.setOnClickListener(null);
    ivFilterView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
