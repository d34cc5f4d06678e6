/*
 * Connects an EditorActivity's toolbar, RichEditor and twenty-six formatting buttons to the
 * activity's fields and handler methods. The constructor finds each view under a root view and
 * writes the toolbar and editor straight into the activity's fields. It gives every button a
 * debouncing click listener that calls the matching attempt method on the activity. The buttons
 * are also kept in this object's own fields, because unbind needs them to remove those listeners.
 * unbind may run once: it clears the activity's two fields, detaches every listener and drops
 * every reference, and a second call throws.
 */
package com.torreza.tapcrm.ui.email.editor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

import jp.wasabeef.richeditor.RichEditor;

public class EditorActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind, and unbind uses a
   * null value here to tell that it has already run.
   */
  private EditorActivity target;

  /**
   * This and the other action fields hold the button views only so unbind can reach them. Each is
   * assigned once in the constructor and set to null in unbind.
   */
  private View actionUndo;

  private View actionRedo;

  private View actionBold;

  private View actionItalic;

  private View actionSubscript;

  private View actionSuperscript;

  private View actionStrikethrough;

  private View actionUnderline;

  private View actionHeading1;

  private View actionHeading2;

  private View actionHeading3;

  private View actionHeading4;

  private View actionHeading5;

  private View actionHeading6;

  private View actionTextColor;

  private View actionBgColor;

  private View actionIndent;

  private View actionOutdent;

  private View actionAlignLeft;

  private View actionAlignCenter;

  private View actionBlockquote;

  private View actionInsertLink;

  private View actionInsertBullets;

  private View actionInsertNumbers;

  private View actionInsertImage;

  private View actionInsertCheckbox;

  /**
   * Uses the window's decor view as the root, so any id in the activity's layout can be found. The
   * views must already exist when this runs, for example after setContentView, or the first
   * required lookup throws.
   */
  @UiThread
  public EditorActivity_ViewBinding(EditorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up and wires all views in one pass. If any required id is missing, the exception leaves
   * this constructor and no binding object is returned.
   */
  @UiThread
  public EditorActivity_ViewBinding(final EditorActivity target, View source) {
    this.target = target;

    // Holds each button in turn while it is looked up, stored and given its listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is not
    // of the requested class. The quoted text names the field in that message.
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.email_editor_toolbar, "field 'mToolBar'", Toolbar.class);
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.editor, "field 'mEditor'", RichEditor.class);
    // Buttons are handled as plain View, so only presence is checked. The quoted method name
    // appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.action_undo, "method 'attemptUndo'");
    // Saved before the listener is set, so unbind can later clear exactly this view's listener.
    actionUndo = view;
    // DebouncingOnClickListener routes the click to doClick and drops further clicks that come in
    // quickly after an accepted one, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target here is the final constructor parameter captured by the listener, so clicks still
        // reach the activity after this.target is cleared. unbind removes the listener to stop
        // that.
        target.attemptUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_redo, "method 'attemptRedo'");
    actionRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptRedo();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bold, "method 'attemptBold'");
    actionBold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptBold();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_italic, "method 'attemptItalic'");
    actionItalic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptItalic();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_subscript, "method 'attemptSubscript'");
    actionSubscript = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptSubscript();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_superscript, "method 'attemptSuperscript'");
    actionSuperscript = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptSuperscript();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_strikethrough, "method 'attemptStrikethrough'");
    actionStrikethrough = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptStrikethrough();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_underline, "method 'attemptUnderline'");
    actionUnderline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptUnderline();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_heading1, "method 'attemptHeading1'");
    actionHeading1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptHeading1();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_heading2, "method 'attemptHeading2'");
    actionHeading2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptHeading2();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_heading3, "method 'attemptHeading3'");
    actionHeading3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptHeading3();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_heading4, "method 'attemptHeading4'");
    actionHeading4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptHeading4();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_heading5, "method 'attemptHeading5'");
    actionHeading5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptHeading5();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_heading6, "method 'attemptHeading6'");
    actionHeading6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptHeading6();
      }
    });
    // The layout id is action_txt_color while the field is actionTextColor. A rename on either
    // side has to keep this pairing in step.
    view = Utils.findRequiredView(source, R.id.action_txt_color, "method 'attemptTextColor'");
    actionTextColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptTextColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bg_color, "method 'attemptBgColor'");
    actionBgColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptBgColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_indent, "method 'attemptIndent'");
    actionIndent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptIndent();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_outdent, "method 'attemptOutdent'");
    actionOutdent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptOutdent();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_align_left, "method 'attemptAlignLeft'");
    actionAlignLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptAlignLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_align_center, "method 'attemptAlignCenter'");
    actionAlignCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptAlignCenter();
      }
    });
    // The handler is attemptBlockQuote, with a capital Q, unlike the id action_blockquote and the
    // field actionBlockquote.
    view = Utils.findRequiredView(source, R.id.action_blockquote, "method 'attemptBlockQuote'");
    actionBlockquote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptBlockQuote();
      }
    });
    // The insert-link button calls attemptLink, not a method named after the id.
    view = Utils.findRequiredView(source, R.id.action_insert_link, "method 'attemptLink'");
    actionInsertLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_insert_bullets, "method 'attemptInsertBullets'");
    actionInsertBullets = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptInsertBullets();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_insert_numbers, "method 'attemptInsertNumbers'");
    actionInsertNumbers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptInsertNumbers();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_insert_image, "method 'attemptInsertImage'");
    actionInsertImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptInsertImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_insert_checkbox, "method 'attemptInsertCheckbox'");
    actionInsertCheckbox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptInsertCheckbox();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the activity's fields can still
    // be reached below.
    EditorActivity target = this.target;
    // A second call throws here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so the activity no longer refers to the toolbar and editor
    // views.
    target.mToolBar = null;
    target.mEditor = null;

    // Each listener is removed before its view reference is dropped, because the listener holds
    // the activity. After this, the button views no longer call into it.
    actionUndo.setOnClickListener(null);
    actionUndo = null;
    actionRedo.setOnClickListener(null);
    actionRedo = null;
    actionBold.setOnClickListener(null);
    actionBold = null;
    actionItalic.setOnClickListener(null);
    actionItalic = null;
    actionSubscript.setOnClickListener(null);
    actionSubscript = null;
    actionSuperscript.setOnClickListener(null);
    actionSuperscript = null;
    actionStrikethrough.setOnClickListener(null);
    actionStrikethrough = null;
    actionUnderline.setOnClickListener(null);
    actionUnderline = null;
    actionHeading1.setOnClickListener(null);
    actionHeading1 = null;
    actionHeading2.setOnClickListener(null);
    actionHeading2 = null;
    actionHeading3.setOnClickListener(null);
    actionHeading3 = null;
    actionHeading4.setOnClickListener(null);
    actionHeading4 = null;
    actionHeading5.setOnClickListener(null);
    actionHeading5 = null;
    actionHeading6.setOnClickListener(null);
    actionHeading6 = null;
    actionTextColor.setOnClickListener(null);
    actionTextColor = null;
    actionBgColor.setOnClickListener(null);
    actionBgColor = null;
    actionIndent.setOnClickListener(null);
    actionIndent = null;
    actionOutdent.setOnClickListener(null);
    actionOutdent = null;
    actionAlignLeft.setOnClickListener(null);
    actionAlignLeft = null;
    actionAlignCenter.setOnClickListener(null);
    actionAlignCenter = null;
    actionBlockquote.setOnClickListener(null);
    actionBlockquote = null;
    actionInsertLink.setOnClickListener(null);
    actionInsertLink = null;
    actionInsertBullets.setOnClickListener(null);
    actionInsertBullets = null;
    actionInsertNumbers.setOnClickListener(null);
    actionInsertNumbers = null;
    actionInsertImage.setOnClickListener(null);
    actionInsertImage = null;
    actionInsertCheckbox.setOnClickListener(null);
    actionInsertCheckbox = null;
  }
}
