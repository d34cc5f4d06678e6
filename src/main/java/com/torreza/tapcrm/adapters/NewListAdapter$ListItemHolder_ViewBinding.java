/*
 * Connects a ListItemHolder to the views of one inflated list row. The constructor looks up each
 * view id in the source view and stores the result in the matching holder field, and unbind later
 * sets those same fields back to null. findRequiredViewAsType throws if an id is missing or the
 * view has a different class, so the row layout, the holder's field types and these lookups have
 * to change together. One binder serves one holder, and unbind can succeed only once.
 */
package com.torreza.tapcrm.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.TagsLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Implementing Unbinder lets whoever keeps this object release the holder's view references later
 * without knowing the holder's fields.
 */
public class NewListAdapter$ListItemHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It stays set until unbind and is null afterwards, which is how a
   * repeated unbind is detected.
   */
  private NewListAdapter.ListItemHolder target;

  /**
   * Annotated for the UI thread because it reads views from the inflated hierarchy. Each lookup
   * casts to the class named in its last argument, so that class must match the holder field's
   * declared type.
   */
  @UiThread
  public NewListAdapter$ListItemHolder_ViewBinding(NewListAdapter.ListItemHolder target,
      View source) {
    this.target = target;

    // The quoted text names the holder field in the exception message raised when the id is absent
    // from the source layout, so it should stay in step with the field name.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.record_list_item_container, "field 'mainLayout'", LinearLayout.class);
    target.approveTv = Utils.findRequiredViewAsType(source, R.id.approve_tv, "field 'approveTv'", TextView.class);
    target.itemListHeader = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'itemListHeader'", TextView.class);
    target.statusHeader = Utils.findRequiredViewAsType(source, R.id.tv_header_status, "field 'statusHeader'", TextView.class);
    target.offlineIv = Utils.findRequiredViewAsType(source, R.id.record_list_item_sync, "field 'offlineIv'", ImageView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.list_menu, "field 'menu'", ImageView.class);
    target.favIcon = Utils.findRequiredViewAsType(source, R.id.fav_icon, "field 'favIcon'", ImageView.class);
    target.approveIv = Utils.findRequiredViewAsType(source, R.id.approve_iv, "field 'approveIv'", ImageView.class);
    target.inlineEdit = Utils.findRequiredViewAsType(source, R.id.inline_edit, "field 'inlineEdit'", ImageView.class);
    target.compatCheckBox = Utils.findRequiredViewAsType(source, R.id.selection_checkbox, "field 'compatCheckBox'", AppCompatCheckBox.class);
    target.approveLayout = Utils.findRequiredViewAsType(source, R.id.approve_layout, "field 'approveLayout'", LinearLayout.class);
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tagsLayout, "field 'tagsLayout'", TagsLayout.class);
    target.ivQuickCall = Utils.findRequiredViewAsType(source, R.id.iv_quick_call, "field 'ivQuickCall'", ImageView.class);
    target.ivTagsIndicator = Utils.findRequiredViewAsType(source, R.id.iv_tags_indicator, "field 'ivTagsIndicator'", ImageView.class);
    target.valueTv = Utils.findRequiredViewAsType(source, R.id.value, "field 'valueTv'", TextView.class);
    target.ivHasAttachment = Utils.findRequiredViewAsType(source, R.id.iv_has_attachment, "field 'ivHasAttachment'", ImageView.class);
    target.listingCountLayout = Utils.findRequiredViewAsType(source, R.id.layoutListingCount, "field 'listingCountLayout'", LinearLayout.class);
    target.subDealerListCountLayout = Utils.findRequiredViewAsType(source, R.id.layoutSubDealerListCount, "field 'subDealerListCountLayout'", LinearLayout.class);
    target.plumberListCountLayout = Utils.findRequiredViewAsType(source, R.id.layoutPlumberListCount, "field 'plumberListCountLayout'", LinearLayout.class);
    target.subDealerListCountTv = Utils.findRequiredViewAsType(source, R.id.tvSubDealerListCount, "field 'subDealerListCountTv'", TextView.class);
    target.plumberListCountTv = Utils.findRequiredViewAsType(source, R.id.tvPlumberListCount, "field 'plumberListCountTv'", TextView.class);
    target.btSubDealerViewCount = Utils.findRequiredViewAsType(source, R.id.btSubDealerViewCount, "field 'btSubDealerViewCount'", Button.class);
    target.btPlumberViewCount = Utils.findRequiredViewAsType(source, R.id.btPlumberViewCount, "field 'btPlumberViewCount'", Button.class);
    // The take-survey control is looked up as a LinearLayout, so the view carrying btnTakeSurvey
    // in the layout must be a LinearLayout or a subclass for the type check to pass.
    target.takeSurveyBtn = Utils.findRequiredViewAsType(source, R.id.btnTakeSurvey, "field 'takeSurveyBtn'", LinearLayout.class);
    target.takeSurveyTv = Utils.findRequiredViewAsType(source, R.id.tvLabelTakeSurvey, "field 'takeSurveyTv'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.layoutProgress, "field 'progressLayout'", ConstraintLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressSurvey, "field 'progressBar'", LinearProgressIndicator.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.tvPer, "field 'progressTv'", TextView.class);
    target.surveyIv = Utils.findRequiredViewAsType(source, R.id.ivSurvey, "field 'surveyIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local and the field is cleared before any holder field is touched, so
    // a second call throws at the null check instead of repeating the work.
    NewListAdapter.ListItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field assigned in the constructor is cleared here. A view added to one list needs a
    // matching line in the other, or the holder keeps holding that view.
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
    target.listingCountLayout = null;
    target.subDealerListCountLayout = null;
    target.plumberListCountLayout = null;
    target.subDealerListCountTv = null;
    target.plumberListCountTv = null;
    target.btSubDealerViewCount = null;
    target.btPlumberViewCount = null;
    target.takeSurveyBtn = null;
    target.takeSurveyTv = null;
    target.progressLayout = null;
    target.progressBar = null;
    target.progressTv = null;
    target.surveyIv = null;
  }
}
