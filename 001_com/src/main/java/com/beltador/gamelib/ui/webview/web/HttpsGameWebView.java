package com.beltador.gamelib.ui.webview.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.beltador.gamelib.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * hook 所有 url 加载方法，对 http 链接 进行判断已决定是否需要禁止加载
 * <p>
 * Ensure user does not open a http url
 */
public class HttpsGameWebView extends GameWebView {
    private boolean enableHttp;

    public HttpsGameWebView(Context context) {
        this(context, null);
    }

    public HttpsGameWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public HttpsGameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, android.R.style.Widget_WebView);
    }

    public HttpsGameWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        addWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (enableHttp) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (isHttp(url)) {
                    showToast(R.string.dalremex_webview_httpurl);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        if (enableHttp) {
            super.loadUrl(url);
        } else {
            loadHttpsUrl(url);
        }
    }

    private void loadHttpsUrl(String initialUrl) {
        if (isHttp(initialUrl) || isHttps(initialUrl)) {
            // follow "location" redirects off the main thread before deciding whether the final url may load
            new Thread(() -> {
                // Loads the url as it is, or refuses it if it is http. Used when there is no
                // redirect, and when the check fails so that the WebView shows its own error.
                final Runnable loadAsIs = () -> {
                    if (!isAttachedToWindow()) return;

                    if (isHttp(initialUrl)) {
                        showToast(R.string.dalremex_webview_httpurl);
                    } else {
                        HttpsGameWebView.super.loadUrl(initialUrl);
                    }
                };
                try {
                    final String url = initialUrl;

                    URL currentUrl = new URL(url);

                    URLConnection connection = currentUrl.openConnection();

                    String location = connection.getHeaderField("location");

                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).disconnect();
                    }

                    if (location == null) {
                        post(loadAsIs);
                    } else {
                        loadHttpsUrl(location);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    post(loadAsIs);
                }

            }).start();

        } else {
            post(() -> super.loadUrl(initialUrl));
        }
    }

    private void showToast(int messageId) {
        Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    private static boolean isHttp(String url) {
        return url.startsWith("http://");
    }

    private static boolean isHttps(String url) {
        return url.startsWith("https://");
    }

    /**
     * 是否允许使用 http 协议的页面
     */
    public boolean isEnableHttp() {
        return enableHttp;
    }

    /**
     * 配置是否允许 使用 http 协议的页面
     *
     * @param enableHttp 是否允许使用 http 协议的页面
     */
    public void setEnableHttp(boolean enableHttp) {
        this.enableHttp = enableHttp;
    }

}
