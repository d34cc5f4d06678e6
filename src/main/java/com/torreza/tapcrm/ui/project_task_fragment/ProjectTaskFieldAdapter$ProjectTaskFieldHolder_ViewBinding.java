/*
 * Connects a field holder to its layout through ButterKnife's Unbinder. The constructor finds the
 * required container view in the item view and stores it on the holder, and unbind drops that
 * reference so the holder no longer points at the view.
 */
package com.torreza.tapcrm.ui.project_task_fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class ProjectTaskFieldAdapter$ProjectTaskFieldHolder_ViewBinding implements Unbinder {
  private ProjectTaskFieldAdapter.ProjectTaskFieldHolder target;

  @UiThread
  public ProjectTaskFieldAdapter$ProjectTaskFieldHolder_ViewBinding(
      ProjectTaskFieldAdapter.ProjectTaskFieldHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectTaskFieldAdapter.ProjectTaskFieldHolder target = this.target;
    // A second unbind throws, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
