/*
 * Connects RelateFragment's view fields to a view hierarchy by looking up each id and casting it
 * to the field's type, and unbind clears them again. The constructor must run against the inflated
 * layout before the fragment uses these fields.
 */
package com.torreza.tapcrm.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;

public class RelateFragment_ViewBinding implements Unbinder {
  private RelateFragment target;

  @UiThread
  public RelateFragment_ViewBinding(RelateFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the error names
    // the field.
    target.relatedRecordList = Utils.findRequiredViewAsType(source, R.id.relate_record_list_layout, "field 'relatedRecordList'", LinearLayout.class);
    target.activitySpinner = Utils.findRequiredViewAsType(source, R.id.activity_spinner, "field 'activitySpinner'", Spinner.class);
    target.innerHeader = Utils.findRequiredViewAsType(source, R.id.related_list_title_layout, "field 'innerHeader'", RelativeLayout.class);
    target.relateList = Utils.findRequiredViewAsType(source, R.id.relate_list, "field 'relateList'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.content_loader, "field 'progressBar'", ContentLoadingProgressBar.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_related_mod_found, "field 'noDataView'", NoDataView.class);
    target.noSubscription = Utils.findRequiredViewAsType(source, R.id.no_subsription_layout, "field 'noSubscription'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelateFragment target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of a target that is
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relatedRecordList = null;
    target.activitySpinner = null;
    target.innerHeader = null;
    target.relateList = null;
    target.progressBar = null;
    target.noDataView = null;
    target.noSubscription = null;
  }
}
