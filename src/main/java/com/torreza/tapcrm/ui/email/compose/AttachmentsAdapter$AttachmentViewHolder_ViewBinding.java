/*
 * Wires the four views of an attachment row into the adapter's view holder and sets them to null
 * on unbind, so a released row keeps no references to its views.
 */
package com.torreza.tapcrm.ui.email.compose;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class AttachmentsAdapter$AttachmentViewHolder_ViewBinding implements Unbinder {
  private AttachmentsAdapter.AttachmentViewHolder target;

  @UiThread
  public AttachmentsAdapter$AttachmentViewHolder_ViewBinding(AttachmentsAdapter.AttachmentViewHolder target,
      View source) {
    this.target = target;

    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tvFileName, "field 'tvFileName'", TextView.class);
    target.ivDeleteFile = Utils.findRequiredViewAsType(source, R.id.ivDeleteFile, "field 'ivDeleteFile'", ImageView.class);
    // The retry field is filled from the view with id ivRetryAttachment, so the field name and the
    // layout id differ.
    target.ivRetryUpload = Utils.findRequiredViewAsType(source, R.id.ivRetryAttachment, "field 'ivRetryUpload'", ImageView.class);
    target.pbFileTask = Utils.findRequiredViewAsType(source, R.id.pbFileTask, "field 'pbFileTask'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttachmentsAdapter.AttachmentViewHolder target = this.target;
    // Unbinding twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFileName = null;
    target.ivDeleteFile = null;
    target.ivRetryUpload = null;
    target.pbFileTask = null;
  }
}
