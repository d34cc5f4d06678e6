/*
 * Binds the views of a NewDetailActivity to its fields and routes taps on six of those views to
 * its handler methods, then undoes both on request. The constructor looks up each view by id under
 * a root view, casts it and stores it on the target. For each clickable view it also keeps a
 * private reference, so unbind can detach that view's listener later. unbind must run at most
 * once; a second call throws.
 */
package com.torreza.tapcrm;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.customviews.BottomView;
import com.torreza.tapcrm.customviews.CircleImageView;
import com.torreza.tapcrm.customviews.TouchImageView;
import com.google.android.material.tabs.TabLayout;

public class NewDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private NewDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; the other View fields
   * below follow the same pattern.
   */
  private View screenTitleView;

  private View favIvView;

  private View backBtnView;

  private View deleteView;

  private View editView;

  private View btnCloseView;

  @UiThread
  public NewDetailActivity_ViewBinding(NewDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDetailActivity_ViewBinding(final NewDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type, so layout changes must keep these ids and classes.
    target.detailTabLayout = Utils.findRequiredViewAsType(source, R.id.detail_tab_view, "field 'detailTabLayout'", TabLayout.class);
    target.detailViewPager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'detailViewPager'", ViewPager.class);
    // The screen title and the back button both call backPress, so tapping the title also leaves
    // the screen.
    view = Utils.findRequiredView(source, R.id.screen_title, "field 'moduleNameTv' and method 'backPress'");
    target.moduleNameTv = Utils.castView(view, R.id.screen_title, "field 'moduleNameTv'", TextView.class);
    screenTitleView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap triggers
    // backPress only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPress();
      }
    });
    target.moduleDesc = Utils.findRequiredViewAsType(source, R.id.description, "field 'moduleDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fav_iv, "field 'favIcon' and method 'onFavClick'");
    target.favIcon = Utils.castView(view, R.id.fav_iv, "field 'favIcon'", ImageView.class);
    favIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFavClick();
      }
    });
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", BottomView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'backPress'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backPress();
      }
    });
    target.moduleImage = Utils.findRequiredViewAsType(source, R.id.module_image, "field 'moduleImage'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.image_action_two, "field 'delete' and method 'onDelete'");
    target.delete = Utils.castView(view, R.id.image_action_two, "field 'delete'", ImageView.class);
    deleteView = view;
    // onDelete and onEdit receive the tapped view, unlike the other handlers, which take no
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDelete(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_action, "field 'edit' and method 'onEdit'");
    target.edit = Utils.castView(view, R.id.image_action, "field 'edit'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEdit(v);
      }
    });
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.description_layout, "field 'descLayout'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.fullScreenIVLayout = Utils.findRequiredView(source, R.id.full_screen_layout, "field 'fullScreenIVLayout'");
    target.touchImageView = Utils.findRequiredViewAsType(source, R.id.full_screen_iv, "field 'touchImageView'", TouchImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'closeFullIV' and method 'onClickCloseFullIv'");
    target.closeFullIV = Utils.castView(view, R.id.btn_close, "field 'closeFullIV'", ImageView.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCloseFullIv();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDetailActivity target = this.target;
    // Because target is cleared before the field resets, a repeated unbind reaches this check and
    // throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailTabLayout = null;
    target.detailViewPager = null;
    target.moduleNameTv = null;
    target.moduleDesc = null;
    target.favIcon = null;
    target.bottomView = null;
    target.backBtn = null;
    target.moduleImage = null;
    target.delete = null;
    target.edit = null;
    target.descLayout = null;
    target.fullScreenIVLayout = null;
    target.touchImageView = null;
    target.closeFullIV = null;

    // Removing the listeners drops the anonymous classes that capture target, so these views no
    // longer keep the activity reachable.
    screenTitleView.setOnClickListener(null);
    screenTitleView = null;
    favIvView.setOnClickListener(null);
    favIvView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    editView.setOnClickListener(null);
    editView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
