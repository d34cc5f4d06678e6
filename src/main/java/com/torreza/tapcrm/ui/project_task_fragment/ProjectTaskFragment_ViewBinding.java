/*
 * Wires ProjectTaskFragment to its layout through ButterKnife's Unbinder. The constructor finds
 * five required views, stores them on the fragment, and attaches debouncing click listeners that
 * call onEdit, onSave and onBack. The clicked views are also kept here so that unbind can detach
 * their listeners and then clear every reference. A second unbind throws.
 */
package com.torreza.tapcrm.ui.project_task_fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class ProjectTaskFragment_ViewBinding implements Unbinder {
  private ProjectTaskFragment target;

  private View view7f0a0362;

  private View view7f0a00de;

  private View view7f0a0653;

  @UiThread
  public ProjectTaskFragment_ViewBinding(final ProjectTaskFragment target, View source) {
    this.target = target;

    target.projectTaskFieldList = Utils.findRequiredViewAsType(source, R.id.convert_module_list, "field 'projectTaskFieldList'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.screen_title, "field 'title'", TextView.class);
    View view;
    // The edit image is both a stored field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.image_action, "field 'edit' and method 'onEdit'");
    target.edit = Utils.castView(view, R.id.image_action, "field 'edit'", ImageView.class);
    view7f0a0362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_record_layout, "field 'saveLayout' and method 'onSave'");
    target.saveLayout = Utils.castView(view, R.id.save_record_layout, "field 'saveLayout'", LinearLayout.class);
    view7f0a0653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSave();
      }
    });
    target.saveText = Utils.findRequiredViewAsType(source, R.id.link_save_selection_tv, "field 'saveText'", TextView.class);
    // The back button is only a click target, so it is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBack'");
    view7f0a00de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectTaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.projectTaskFieldList = null;
    target.title = null;
    target.edit = null;
    target.saveLayout = null;
    target.saveText = null;

    // Detaching the listeners stops later clicks from calling into the fragment after unbind.
    view7f0a0362.setOnClickListener(null);
    view7f0a0362 = null;
    view7f0a0653.setOnClickListener(null);
    view7f0a0653 = null;
    view7f0a00de.setOnClickListener(null);
    view7f0a00de = null;
  }
}
