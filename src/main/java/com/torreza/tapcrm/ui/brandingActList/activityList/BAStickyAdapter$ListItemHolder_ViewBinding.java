/*
 * Looks up sixteen views of a record_list_item_layout row by id and stores them in
 * ListItemHolder's fields; unbind nulls the same fields and the stored target. ButterKnife.bind in
 * the holder's constructor creates this binding, so every field is filled before bindView reads
 * it. A second unbind throws IllegalStateException because the target reference is already
 * cleared.
 */
package com.torreza.tapcrm.ui.brandingActList.activityList;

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
import com.torreza.tapcrm.customviews.TagsLayout;

public class BAStickyAdapter$ListItemHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it becomes null once unbind has run, and that null is how a repeated
   * unbind is detected.
   */
  private BAStickyAdapter.ListItemHolder target;

  @UiThread
  public BAStickyAdapter$ListItemHolder_ViewBinding(BAStickyAdapter.ListItemHolder target,
      View source) {
    this.target = target;

    // Several field names differ from their ids (mainLayout uses record_list_item_container, menu
    // uses list_menu, valueTv uses value), so renaming a layout id means changing it both here and
    // in the matching @BindView.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.record_list_item_container, "field 'mainLayout'", LinearLayout.class);
    target.approveTv = Utils.findRequiredViewAsType(source, R.id.approve_tv, "field 'approveTv'", TextView.class);
    target.itemListHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'itemListHeader'", TextView.class);
    target.statusHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_status, "field 'statusHeader'", TextView.class);
    target.offlineIv = Utils.findRequiredViewAsType(source, R.id.record_list_item_sync, "field 'offlineIv'", ImageView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.list_menu, "field 'menu'", ImageView.class);
    target.favIcon = Utils.findRequiredViewAsType(source, R.id.fav_icon, "field 'favIcon'", ImageView.class);
    target.approveIv = Utils.findRequiredViewAsType(source, R.id.approve_iv, "field 'approveIv'", ImageView.class);
    target.inlineEdit = Utils.findRequiredViewAsType(source, R.id.inline_edit, "field 'inlineEdit'", ImageView.class);
    // The view is checked as AppCompatCheckBox, so the selection_checkbox view in the layout must
    // be of that type or the lookup throws.
    target.compatCheckBox = Utils.findRequiredViewAsType(source, R.id.selection_checkbox, "field 'compatCheckBox'", AppCompatCheckBox.class);
    target.approveLayout = Utils.findRequiredViewAsType(source, R.id.approve_layout, "field 'approveLayout'", LinearLayout.class);
    // The custom TagsLayout type is checked the same way; a plain layout under this id would fail
    // the lookup.
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tagsLayout, "field 'tagsLayout'", TagsLayout.class);
    target.ivQuickCall = Utils.findRequiredViewAsType(source, R.id.iv_quick_call, "field 'ivQuickCall'", ImageView.class);
    target.ivTagsIndicator = Utils.findRequiredViewAsType(source, R.id.iv_tags_indicator, "field 'ivTagsIndicator'", ImageView.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueTv'", TextView.class);
    target.ivHasAttachment = Utils.findRequiredViewAsType(source, R.id.iv_has_attachment, "field 'ivHasAttachment'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still has
    // a reference to work on.
    BAStickyAdapter.ListItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLayout = null;
    target.approveTv = null;
    target.itemListHeader = null;
    target.statusHeader = null;
    target.offlineIv = null;
    target.menu = null;
    target.favIcon = null;
    target.approveIv = null;
    target.inlineEdit = null;
    target.compatCheckBox = null;
    target.approveLayout = null;
    target.tagsLayout = null;
    target.ivQuickCall = null;
    target.ivTagsIndicator = null;
    target.valueTv = null;
    target.ivHasAttachment = null;
  }
}
