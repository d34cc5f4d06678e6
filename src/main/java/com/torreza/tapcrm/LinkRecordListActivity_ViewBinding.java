/*
 * Binds LinkRecordListActivity's floating add button to its field and forwards its clicks to
 * openEditActivity; unbind detaches the listener and may be called only once.
 */
package com.torreza.tapcrm;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;

public class LinkRecordListActivity_ViewBinding implements Unbinder {
  private LinkRecordListActivity target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View fabAddTagView;

  @UiThread
  public LinkRecordListActivity_ViewBinding(LinkRecordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkRecordListActivity_ViewBinding(final LinkRecordListActivity target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout has no fabAddTag view, and castView throws if that view is
    // not a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fabAddTag, "field 'fabAddTag' and method 'openEditActivity'");
    target.fabAddTag = Utils.castView(view, R.id.fabAddTag, "field 'fabAddTag'", FloatingActionButton.class);
    fabAddTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.openEditActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkRecordListActivity target = this.target;
    // A second unbind reaches this point with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabAddTag = null;

    fabAddTagView.setOnClickListener(null);
    fabAddTagView = null;
  }
}
