/*
 * Binds the eleven views of one email list row into the fields of EmailListAdapter.EmailViewHolder
 * and clears them again on unbind. The constructor runs when the holder calls ButterKnife.bind on
 * its item view. Each lookup throws IllegalStateException if the id is missing from the row layout
 * or the view has a different class.
 */
package com.torreza.tapcrm.ui.email.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class EmailListAdapter$EmailViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets this to null to mark the bindings as cleared.
   */
  private EmailListAdapter.EmailViewHolder target;

  @UiThread
  public EmailListAdapter$EmailViewHolder_ViewBinding(EmailListAdapter.EmailViewHolder target,
      View source) {
    this.target = target;

    // Ids are resolved under the row's own item view, so each holder binds to its own copies of
    // these views.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'mainLayout'", LinearLayout.class);
    target.approveTv = Utils.findRequiredViewAsType(source, R.id.approve_tv, "field 'approveTv'", TextView.class);
    target.itemListHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'itemListHeader'", TextView.class);
    target.statusHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_status, "field 'statusHeader'", TextView.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueTv'", TextView.class);
    target.offlineIv = Utils.findRequiredViewAsType(source, R.id.record_list_item_sync, "field 'offlineIv'", ImageView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.list_menu, "field 'menu'", ImageView.class);
    target.favIcon = Utils.findRequiredViewAsType(source, R.id.fav_icon, "field 'favIcon'", ImageView.class);
    target.approveIv = Utils.findRequiredViewAsType(source, R.id.approve_iv, "field 'approveIv'", ImageView.class);
    target.compatCheckBox = Utils.findRequiredViewAsType(source, R.id.selection_checkbox, "field 'compatCheckBox'", AppCompatCheckBox.class);
    target.approveLayout = Utils.findRequiredViewAsType(source, R.id.approve_layout, "field 'approveLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailListAdapter.EmailViewHolder target = this.target;
    // A second unbind throws here, before any field is changed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field set in the constructor. This class attaches no listeners, so there are
    // none to remove.
    target.mainLayout = null;
    target.approveTv = null;
    target.itemListHeader = null;
    target.statusHeader = null;
    target.valueTv = null;
    target.offlineIv = null;
    target.menu = null;
    target.favIcon = null;
    target.approveIv = null;
    target.compatCheckBox = null;
    target.approveLayout = null;
  }
}
