package com.torreza.tapcrm.ui.web_page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.roomDb.models.BookmarkModel;
import com.torreza.tapcrm.ui.base.BaseActivity;
import com.torreza.tapcrm.utility.DateTimeUtils;

import java.util.Date;

/**
 * A small browser: an address field, back/forward, stop, pull to reload, share and bookmarks kept
 * in the local database. An optional "url" extra is opened first.
 */
public class WebPageActivity extends BaseActivity {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.etUrl) EditText etUrl;
    @BindView(R.id.progressBar2) ProgressBar progressBar;
    @BindView(R.id.ivGoBack) ImageView ivGoBack;
    @BindView(R.id.ivGoForward) ImageView ivGoForward;
    @BindView(R.id.ivBookmark) ImageView ivBookmark;
    @BindView(R.id.ivShowBookmark) ImageView ivShowBookmark;
    @BindView(R.id.ivShare) ImageView ivShare;
    @BindView(R.id.ivPause) ImageView ivPause;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout refreshLayout;

    private DatabaseHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        ButterKnife.bind(this);
        dbHandler = AppController.mainSource.getDbHandler();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                ivPause.setVisibility(View.VISIBLE);
                etUrl.setText(url);
                updateControls();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                ivPause.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
                updateControls();
            }
        });
        refreshLayout.setOnRefreshListener(() -> webView.reload());
        etUrl.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_GO && actionId != EditorInfo.IME_ACTION_DONE) return false;
            loadBookmark(etUrl.getText().toString().trim());
            return true;
        });
        String url = getIntent().getStringExtra("url");
        if (url != null && !url.isEmpty()) loadBookmark(url);
        updateControls();
    }

    /**
     * Opens url, adding https:// when it has no scheme.
     */
    public void loadBookmark(String url) {
        if (url.isEmpty()) return;
        webView.loadUrl(url.contains("://") ? url : "https://" + url);
    }

    public void deleteBookmark(String url) {
        BookmarkModel bookmark = dbHandler.getBookmark(url);
        if (bookmark != null) dbHandler.deleteBookmark(bookmark);
        updateControls();
    }

    private void updateControls() {
        String url = webView.getUrl();
        ivBookmark.setSelected(url != null && dbHandler.isBookmarked(url));
        ivGoBack.setEnabled(webView.canGoBack());
        ivGoForward.setEnabled(webView.canGoForward());
    }

    void goBack() {
        if (webView.canGoBack()) webView.goBack();
    }

    void goForward() {
        if (webView.canGoForward()) webView.goForward();
    }

    /**
     * Bookmarks the page on screen, or removes its bookmark when it has one.
     */
    void addToBookmark() {
        String url = webView.getUrl();
        if (url == null) return;
        if (dbHandler.isBookmarked(url)) {
            deleteBookmark(url);
            return;
        }
        BookmarkModel bookmark = new BookmarkModel();
        bookmark.setTitle(webView.getTitle() != null ? webView.getTitle() : url);
        bookmark.setUrl(url);
        bookmark.setDateCreated(DateTimeUtils.toFullServerDate(new Date()));
        dbHandler.addBookmark(bookmark);
        updateControls();
    }

    void showBookmark() {
        new WebPageBookMarksFragment().show(getSupportFragmentManager(), WebPageBookMarksFragment.class.getSimpleName());
    }

    void shareUrl() {
        if (webView.getUrl() == null) return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
        startActivity(Intent.createChooser(intent, null));
    }

    void stopLoading() {
        webView.stopLoading();
        refreshLayout.setRefreshing(false);
    }

    void onClickBack() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
