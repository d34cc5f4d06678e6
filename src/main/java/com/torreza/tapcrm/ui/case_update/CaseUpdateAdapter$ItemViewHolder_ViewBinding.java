/*
 * Wires a case update row's child views into the item view holder. The constructor looks up each
 * child of the inflated row by resource id, casts it to the expected widget type and stores it in
 * the matching holder field. unbind later sets those fields back to null.
 */
package com.torreza.tapcrm.ui.case_update;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class CaseUpdateAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CaseUpdateAdapter.ItemViewHolder target;

  @UiThread
  public CaseUpdateAdapter$ItemViewHolder_ViewBinding(CaseUpdateAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from the row layout or points to a
    // view of another type. The quoted field name is used in that error message.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivExpandCollapse = Utils.findRequiredViewAsType(source, R.id.ivExpandCollapse, "field 'ivExpandCollapse'", ImageView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", RelativeLayout.class);
    target.attachmentContainer = Utils.findRequiredViewAsType(source, R.id.attachment_container, "field 'attachmentContainer'", LinearLayout.class);
    target.ivAttachments = Utils.findRequiredViewAsType(source, R.id.ivAttachments, "field 'ivAttachments'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaseUpdateAdapter.ItemViewHolder target = this.target;
    // Clearing this.target before nulling the fields makes unbind one-shot, so a second call stops
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivExpandCollapse = null;
    target.tvDate = null;
    target.tvComment = null;
    target.mainContainer = null;
    target.attachmentContainer = null;
    target.ivAttachments = null;
  }
}
