/*
 * Looks up each of the activity's view fields by resource id inside a root view and assigns it
 * onto the activity, then sets the fields back to null on unbind. The one-argument constructor
 * uses the window's decor view as the root, so it can only find these views once the activity's
 * layout is in place. Unbinding works only once, because the first call sets target to null and
 * any later call throws.
 */
package com.torreza.tapcrm.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that the bindings were
   * already cleared.
   */
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field from the quoted text, if the id is not found under
    // source or the view is not of the requested class; so the view with id app_bar_layout must be
    // a Toolbar.
    target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mainToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.drawer_list, "field 'recyclerView'", RecyclerView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.nav_header_avatar_iv, "field 'avatar'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.nav_header_user_name_tv, "field 'tvUserName'", TextView.class);
    target.ivEditProfile = Utils.findRequiredViewAsType(source, R.id.nav_header_setting_iv, "field 'ivEditProfile'", CircleImageView.class);
    target.navigationSearch = Utils.findRequiredViewAsType(source, R.id.navigation_search, "field 'navigationSearch'", SearchView.class);
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
    target.logoutItem = Utils.findRequiredViewAsType(source, R.id.logout_item, "field 'logoutItem'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and nulled before the views are cleared, so a repeated call
    // reaches the check and throws rather than clearing twice.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to these views.
    target.mainToolbar = null;
    target.recyclerView = null;
    target.drawerLayout = null;
    target.avatar = null;
    target.tvUserName = null;
    target.ivEditProfile = null;
    target.navigationSearch = null;
    target.appIcon = null;
    target.logoutItem = null;
  }
}
