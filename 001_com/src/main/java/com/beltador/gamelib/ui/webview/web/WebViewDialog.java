/*
 * Full-screen dialog around a WebView. The WebView is looked up again after each setContentView,
 * loadUrl only stores the address, and the first show loads it. Back walks the page history before
 * closing the dialog, and the WebView is destroyed when the dialog stops.
 */
package com.beltador.gamelib.ui.webview.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.beltador.gamelib.R;
import com.beltador.gamelib.ui.dialog.FillScreenDialog;

/**
 * Dialog includes WebView
 */
public class WebViewDialog extends FillScreenDialog {
    private WebView mWebView;
    private String mUrl;
    /**
     * Set by the first load, so later show() calls, such as after hide(), do not reload the page.
     */
    private boolean isUrlLoaded;

    public WebViewDialog(Context context) {
        super(context);
    }

    private void init() {
        // setContentView must come before show, onBackPressed or onStop, because they use mWebView
        // without a null check.
        mWebView = (WebView) findViewById(R.id.dalremex_webview);

        if (mWebView == null) { // fall back to the older layout id
            mWebView = (WebView) findViewById(R.id.paper_webview);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        init();
    }

    /**
     * The specified URL will be opened when {@link #show()} is called.
     *
     * @param url url of website
     */
    public void loadUrl(String url) {
        mUrl = url;
    }

    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public void show() {
        if (!isUrlLoaded && mUrl != null) {
            mWebView.loadUrl(mUrl);
            isUrlLoaded = true;
        }
        super.show();
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    // Should destroy WebView after closed
    @Override
    protected void onStop() {
        // Child views are detached first, then destroy releases the WebView's resources.
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onStop();
    }
}
