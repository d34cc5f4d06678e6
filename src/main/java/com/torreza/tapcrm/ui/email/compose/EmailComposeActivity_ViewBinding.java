/*
 * Connects the compose screen's views to the activity's fields and routes clicks on ten views to
 * the activity's handler methods, then undoes all of it on unbind. This binding keeps each
 * clickable view in a field of its own, because unbind has to remove those listeners after it
 * clears the activity's fields. Seven of the ten have no field on the activity at all. Every
 * lookup is required, so a layout that lacks any of these ids fails at bind time, with a message
 * naming the field or method it was meant for.
 */
package com.torreza.tapcrm.ui.email.compose;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.MyTagView;

public class EmailComposeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind, which is also how a second unbind is detected.
   */
  private EmailComposeActivity target;

  /**
   * Kept so unbind can detach this view's click listener; the nine view fields below serve the
   * same purpose for their own views.
   */
  private View ivExpandCollapseView;

  private View btnOpenEditorView;

  private View ivClearRelateView;

  private View ivRelateView;

  private View spinnerRelatedToContainerView;

  private View spinnerFromContainerView;

  private View ivAddToTagView;

  private View ivAddCcTagView;

  private View ivAddBccTagView;

  private View attachmentHeaderView;

  @UiThread
  public EmailComposeActivity_ViewBinding(EmailComposeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailComposeActivity_ViewBinding(EmailComposeActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, stored for unbind, cast into the
    // activity's field where there is one, and then given its listener.
    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.email_compose_toolbar, "field 'mToolBar'", Toolbar.class);
    target.spinnerRelatedTo = Utils.findRequiredViewAsType(source, R.id.spinnerRelatedTo, "field 'spinnerRelatedTo'", Spinner.class);
    target.tvRelatedToLbl = Utils.findRequiredViewAsType(source, R.id.tvRelatedToLbl, "field 'tvRelatedToLbl'", TextView.class);
    target.tvRelatedField = Utils.findRequiredViewAsType(source, R.id.tvRelatedField, "field 'tvRelatedField'", TextView.class);
    target.relatedTvContainer = Utils.findRequiredViewAsType(source, R.id.relatedTvContainer, "field 'relatedTvContainer'", LinearLayout.class);
    target.tvFromLbl = Utils.findRequiredViewAsType(source, R.id.tvFromLbl, "field 'tvFromLbl'", TextView.class);
    target.spinnerFrom = Utils.findRequiredViewAsType(source, R.id.spinnerFrom, "field 'spinnerFrom'", Spinner.class);
    target.toTagView = Utils.findRequiredViewAsType(source, R.id.toTagView, "field 'toTagView'", MyTagView.class);
    target.ccTagView = Utils.findRequiredViewAsType(source, R.id.ccTagView, "field 'ccTagView'", MyTagView.class);
    target.bccTagView = Utils.findRequiredViewAsType(source, R.id.bccTagView, "field 'bccTagView'", MyTagView.class);
    // Looked up as a plain view first because it is needed both as a typed field and as a click
    // target; castView then checks that it really is an ImageView.
    view = Utils.findRequiredView(source, R.id.ivExpandCollapse, "field 'ivExpandCollapse' and method 'expandCollapse'");
    target.ivExpandCollapse = Utils.castView(view, R.id.ivExpandCollapse, "field 'ivExpandCollapse'", ImageView.class);
    ivExpandCollapseView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the re-enable posted by
    // an earlier click has run on the main thread, so a double tap calls the handler only once.
    // The guard is shared by all such listeners on the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.expandCollapse();
      }
    });
    target.tvToLbl = Utils.findRequiredViewAsType(source, R.id.tvToLbl, "field 'tvToLbl'", TextView.class);
    target.tvCcLbl = Utils.findRequiredViewAsType(source, R.id.tvCcLbl, "field 'tvCcLbl'", TextView.class);
    target.tvBccLbl = Utils.findRequiredViewAsType(source, R.id.tvBccLbl, "field 'tvBccLbl'", TextView.class);
    target.ccAndBccContainer = Utils.findRequiredViewAsType(source, R.id.ccAndBccContainer, "field 'ccAndBccContainer'", LinearLayout.class);
    target.tvSubjectLbl = Utils.findRequiredViewAsType(source, R.id.tvSubjectLbl, "field 'tvSubjectLbl'", TextView.class);
    target.etSubject = Utils.findRequiredViewAsType(source, R.id.etSubject, "field 'etSubject'", EditText.class);
    target.tvBodyLbl = Utils.findRequiredViewAsType(source, R.id.tvBodyLbl, "field 'tvBodyLbl'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnOpenEditor, "field 'btnOpenEditor' and method 'openEditor'");
    target.btnOpenEditor = Utils.castView(view, R.id.btnOpenEditor, "field 'btnOpenEditor'", Button.class);
    btnOpenEditorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openEditor();
      }
    });
    target.rvAttachmentsContainer = Utils.findRequiredViewAsType(source, R.id.rvAttachmentsContainer, "field 'rvAttachmentsContainer'", RecyclerView.class);
    target.tvAttachmentsLbl = Utils.findRequiredViewAsType(source, R.id.tvAttachmentsLbl, "field 'tvAttachmentsLbl'", TextView.class);
    target.ivShowAttachments = Utils.findRequiredViewAsType(source, R.id.ivShowAttachments, "field 'ivShowAttachments'", ImageView.class);
    target.mainAttachmentContainer = Utils.findRequiredViewAsType(source, R.id.main_attachment_container, "field 'mainAttachmentContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivClearRelate, "field 'ivClearRelate' and method 'clearRelateField'");
    target.ivClearRelate = Utils.castView(view, R.id.ivClearRelate, "field 'ivClearRelate'", ImageView.class);
    ivClearRelateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearRelateField();
      }
    });
    // This view only triggers a handler and gets no field on the activity, so the binding holds
    // the only reference to it.
    view = Utils.findRequiredView(source, R.id.ivRelate, "method 'getRelateField'");
    ivRelateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getRelateField();
      }
    });
    view = Utils.findRequiredView(source, R.id.spinnerRelatedToContainer, "method 'performRelateSpinnerClick'");
    spinnerRelatedToContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performRelateSpinnerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.spinnerFromContainer, "method 'performFromSpinnerClick'");
    spinnerFromContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performFromSpinnerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddToTag, "method 'addToTag'");
    ivAddToTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The three add-tag handlers receive the clicked view; the other handlers take no
        // argument.
        target.addToTag(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddCcTag, "method 'addCcTag'");
    ivAddCcTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCcTag(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAddBccTag, "method 'addBccTag'");
    ivAddBccTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBccTag(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.attachmentHeader, "method 'showHideAttachments'");
    attachmentHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHideAttachments();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailComposeActivity target = this.target;
    // Unbinding twice throws, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the activity's fields to null drops its references to the views once the binding is
    // released.
    target.mToolBar = null;
    target.spinnerRelatedTo = null;
    target.tvRelatedToLbl = null;
    target.tvRelatedField = null;
    target.relatedTvContainer = null;
    target.tvFromLbl = null;
    target.spinnerFrom = null;
    target.toTagView = null;
    target.ccTagView = null;
    target.bccTagView = null;
    target.ivExpandCollapse = null;
    target.tvToLbl = null;
    target.tvCcLbl = null;
    target.tvBccLbl = null;
    target.ccAndBccContainer = null;
    target.tvSubjectLbl = null;
    target.etSubject = null;
    target.tvBodyLbl = null;
    target.btnOpenEditor = null;
    target.rvAttachmentsContainer = null;
    target.tvAttachmentsLbl = null;
    target.ivShowAttachments = null;
    target.mainAttachmentContainer = null;
    target.ivClearRelate = null;

    // The listeners are removed as well, because each anonymous listener holds the activity and
    // would keep it reachable from these views.
    ivExpandCollapseView.setOnClickListener(null);
    ivExpandCollapseView = null;
    btnOpenEditorView.setOnClickListener(null);
    btnOpenEditorView = null;
    ivClearRelateView.setOnClickListener(null);
    ivClearRelateView = null;
    ivRelateView.setOnClickListener(null);
    ivRelateView = null;
    spinnerRelatedToContainerView.setOnClickListener(null);
    spinnerRelatedToContainerView = null;
    spinnerFromContainerView.setOnClickListener(null);
    spinnerFromContainerView = null;
    ivAddToTagView.setOnClickListener(null);
    ivAddToTagView = null;
    ivAddCcTagView.setOnClickListener(null);
    ivAddCcTagView = null;
    ivAddBccTagView.setOnClickListener(null);
    ivAddBccTagView = null;
    attachmentHeaderView.setOnClickListener(null);
    attachmentHeaderView = null;
  }
}
