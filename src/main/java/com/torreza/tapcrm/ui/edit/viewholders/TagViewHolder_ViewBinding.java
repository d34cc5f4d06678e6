/*
 * ButterKnife binding that finds TagViewHolder's five views, assigns them to its fields and routes
 * clicks on the add-tag image to addTags(). unbind reverses both: it nulls the fields and removes
 * the click listener.
 */
package com.torreza.tapcrm.ui.edit.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.google.android.flexbox.FlexboxLayout;

public class TagViewHolder_ViewBinding implements Unbinder {
  private TagViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View ivAddTagView;

  @UiThread
  public TagViewHolder_ViewBinding(TagViewHolder target, View source) {
    this.target = target;

    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", LinearLayout.class);
    // The view is looked up once and then cast, because it serves as both the ivAddTag field and
    // the click source. The description names both, so a missing view reports which binding
    // failed.
    View view = Utils.findRequiredView(source, R.id.ivAddTag, "field 'ivAddTag' and method 'addTags'");
    target.ivAddTag = Utils.castView(view, R.id.ivAddTag, "field 'ivAddTag'", ImageView.class);
    ivAddTagView = view;
    // The debouncing listener drops a repeated tap that arrives before the previous click has been
    // handled, so a fast double tap does not launch the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addTags();
      }
    });
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.tagsContainer, "field 'flexboxLayout'", FlexboxLayout.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagViewHolder target = this.target;
    // Binding is single-use; calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.ivAddTag = null;
    target.tvHeader = null;
    target.flexboxLayout = null;
    target.rootContainer = null;

    // Removing the listener stops the view from keeping the holder reachable through the anonymous
    // click listener.
    ivAddTagView.setOnClickListener(null);
    ivAddTagView = null;
  }
}
