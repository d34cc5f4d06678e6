/*
 * Binds the web page screen's views to fields of a WebPageActivity and wires seven views to its
 * click handlers: back, forward, add bookmark, show bookmarks, share, stop loading and leave
 * screen. The constructor looks each view up under a source view, and a required view that is
 * absent makes the lookup throw. Views that get a click handler are also kept in private fields so
 * that unbind can detach their listeners later. unbind nulls the activity's view fields and those
 * listeners, and it can succeed only once for each binding.
 */
package com.torreza.tapcrm.ui.web_page;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torreza.tapcrm.R;

public class WebPageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private WebPageActivity target;

  /**
   * This and the other private View fields hold the clicked views only so that unbind can reach
   * them after the activity's fields are cleared.
   */
  private View goBackView;

  private View goForwardView;

  private View bookmarkView;

  private View showBookmarkView;

  private View shareView;

  private View pauseView;

  private View backView;

  @UiThread
  public WebPageActivity_ViewBinding(WebPageActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the window content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebPageActivity_ViewBinding(final WebPageActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.etUrl = Utils.findRequiredViewAsType(source, R.id.etUrl, "field 'etUrl'", EditText.class);
    // The progressBar field is filled from the layout id progressBar2.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar'", ProgressBar.class);
    // Views that fill a field and also take a click are found once as a plain View and then cast,
    // so the listener is set on the same instance the field holds.
    view = Utils.findRequiredView(source, R.id.ivGoBack, "field 'ivGoBack' and method 'goBack'");
    target.ivGoBack = Utils.castView(view, R.id.ivGoBack, "field 'ivGoBack'", ImageView.class);
    goBackView = view;
    // The debouncing listener filters rapid repeated clicks before it calls into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivGoForward, "field 'ivGoForward' and method 'goForward'");
    target.ivGoForward = Utils.castView(view, R.id.ivGoForward, "field 'ivGoForward'", ImageView.class);
    goForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goForward();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBookmark, "field 'ivBookmark' and method 'addToBookmark'");
    target.ivBookmark = Utils.castView(view, R.id.ivBookmark, "field 'ivBookmark'", ImageView.class);
    bookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToBookmark();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShowBookmark, "field 'ivShowBookmark' and method 'showBookmark'");
    target.ivShowBookmark = Utils.castView(view, R.id.ivShowBookmark, "field 'ivShowBookmark'", ImageView.class);
    showBookmarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBookmark();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "field 'ivShare' and method 'shareUrl'");
    target.ivShare = Utils.castView(view, R.id.ivShare, "field 'ivShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPause, "field 'ivPause' and method 'stopLoading'");
    target.ivPause = Utils.castView(view, R.id.ivPause, "field 'ivPause'", ImageView.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.stopLoading();
      }
    });
    // Bound between the click views, but it gets no listener, so unbind only nulls the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The back icon has no field in the activity, so it is found without a cast and is used only
    // for its click.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebPageActivity target = this.target;
    // Guards against a second unbind, which would otherwise run on a null activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so that any later call fails at the guard above.
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.etUrl = null;
    target.progressBar = null;
    target.ivGoBack = null;
    target.ivGoForward = null;
    target.ivBookmark = null;
    target.ivShowBookmark = null;
    target.ivShare = null;
    target.ivPause = null;
    target.refreshLayout = null;

    // Removing the listeners drops the anonymous listeners, and the activity reference they hold,
    // from views that may still exist.
    goBackView.setOnClickListener(null);
    goBackView = null;
    goForwardView.setOnClickListener(null);
    goForwardView = null;
    bookmarkView.setOnClickListener(null);
    bookmarkView = null;
    showBookmarkView.setOnClickListener(null);
    showBookmarkView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
