/*
 * Builds the web screen from one layout: a WebIndicator bar, a WebView and a network-error panel.
 * One refresh listener, shared by the panel's button and the bar's refresh view, hides the panel
 * and reloads the page. The WebViewClient swaps in the error panel on a load error, and sets the
 * title and the back button when a page finishes. The WebChromeClient drives the progress bar, and
 * subclasses reach each part through the getters.
 */
package com.beltador.gamelib.ui.webview.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.R;

public class WebLayout extends LinearLayout {
    private WebIndicator indicator;

    private WebView webView;

    private View networkErrorLayout;

    private TextView networkErrorTips;

    private View refreshButton;

    private ProgressBar mProgressBar;

    public WebLayout(Context context) {
        this(context, null, 0);
    }

    public WebLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("all")
    public WebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated into this layout, so every findViewById below searches the new children.
        View.inflate(context, R.layout.paper_activity_webview, this);

        indicator = (WebIndicator) findViewById(R.id.indicator);

        webView = (WebView) findViewById(R.id.paper_webview);

        networkErrorLayout = findViewById(R.id.paper_layout_network_error);

        networkErrorTips = (TextView) findViewById(R.id.paper_tv_error_tips);

        refreshButton = findViewById(R.id.paper_btn_refresh);

        final View refreshView = indicator.getRefreshView();

        // The bar's own progress bar, so the refresh listener, the chrome client and
        // setNetworkError all update one view.
        mProgressBar = indicator.getProgressBar();

        // Undoes setNetworkError: shows the WebView again and clears title and progress before
        // reloading. The refresh view stays visible until onPageFinished finds a title.
        OnClickListener onRefreshClickListener = view -> {
            networkErrorLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);

            indicator.setTitle("");
            mProgressBar.setProgress(0);
            webView.reload();
            refreshView.setVisibility(View.VISIBLE);
        };

        refreshButton.setOnClickListener(onRefreshClickListener);

        refreshView.setOnClickListener(onRefreshClickListener);

        // WebViewLayout replaces this client, so in that subclass this onReceivedError and
        // onPageFinished no longer run.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                PGLog.d("onReceivedError: " + errorCode + ", " + description + ", " + failingUrl);

                setNetworkError(errorCode);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                indicator.getBackView().setVisibility(view.canGoBack() ? View.VISIBLE : View.GONE);
                final String title = view.getTitle();
                // A title is only taken while the error panel is hidden, so a failed load keeps
                // the cleared title and the refresh view.
                if (!TextUtils.isEmpty(title) && View.GONE == networkErrorLayout.getVisibility()) {
                    indicator.setTitle(title);

                    indicator.getRefreshView().setVisibility(View.GONE);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                super.onProgressChanged(view, newProgress);

                // At 100 the bar is hidden rather than filled; any lower value, e.g. 40, sets the
                // progress to 40 and shows the bar again.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Puts the error panel in place of the WebView and the refresh view on the bar. The code is
     * inserted into the tip through %s, so -2 gives a message ending in 【-2】.
     */
    private void setNetworkError(int errorCode) {
        indicator.setTitle("");

        indicator.getRefreshView().setVisibility(View.VISIBLE);

        indicator.getProgressBar().setProgress(0);

        webView.setVisibility(View.GONE);

        networkErrorTips.setText(String.format("连接错误，请检查网络或联系客服【%s】", errorCode));

        networkErrorLayout.setVisibility(View.VISIBLE);
    }

    public WebIndicator getIndicator() {
        return indicator;
    }

    public WebView getWebView() {
        return webView;
    }

    public View getNetworkErrorLayout() {
        return networkErrorLayout;
    }

    public TextView getNetworkErrorTips() {
        return networkErrorTips;
    }

    public View getRefreshButton() {
        return refreshButton;
    }

    /**
     * This sets the only click handler on the bar's back view, so a later call replaces an earlier
     * one; the exit setter below works the same way.
     */
    public void setOnBackViewClickListener(OnClickListener listener) {
        indicator.getBackView().setOnClickListener(listener);
    }

    public void setOnExitViewClickListener(OnClickListener listener) {
        indicator.getExitButton().setOnClickListener(listener);
    }
}
