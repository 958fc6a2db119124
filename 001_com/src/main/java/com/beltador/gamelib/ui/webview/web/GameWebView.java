/*
 * A WebView that installs one composite view client and one composite chrome client at
 * construction. It then turns setWebViewClient and setWebChromeClient into additions to those
 * lists, so several clients can observe the same page. Every constructor chains to the
 * four-argument one, so a SecurityWebClient is always added first and JavaScript, DOM storage and
 * zoom are switched on.
 */
package com.beltador.gamelib.ui.webview.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltador.gamelib.ui.webview.client.SecurityWebClient;

public class GameWebView extends WebView {

    /**
     * Field initializers run after the WebView super constructor returns and before the
     * constructor body, so both composites exist when they are installed below.
     */
    private final GameWebClient mGameWebClient = new GameWebClient();
    private final GameWebChromeClient mGameWebChromeClient = new GameWebChromeClient();

    public GameWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Calls super because the overrides below only add to the list; going through them would
        // add the composite to its own list.
        super.setWebViewClient(mGameWebClient);
        super.setWebChromeClient(mGameWebChromeClient);
        // Added before any caller's client, so it is asked first in each decision loop.
        this.addWebViewClient(new SecurityWebClient(context));
        webViewSettings();
    }

    public GameWebView(Context context) {
        // The shorter constructors fill in the default WebView style attribute and style, then
        // reach the four-argument constructor that does the setup.
        this(context, null);
    }

    public GameWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }


    public GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, android.R.style.Widget_WebView);
    }


    private void webViewSettings() {
        WebSettings webSettings = getSettings();
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);  //设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);//设置出现缩放工具
        webSettings.setDisplayZoomControls(false);//设置不显示缩放按钮
        webSettings.setSupportMultipleWindows(false); // 多窗口
        webSettings.setGeolocationEnabled(true); //定位
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //js代码，window.open
        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
    }

    /**
     * Adds instead of replacing, so a client set earlier keeps receiving events until
     * removeWebViewClient is called.
     */
    @Override
    @Deprecated
    public void setWebViewClient(WebViewClient client) {
        addWebViewClient(client);
    }

    @Override
    @Deprecated
    public void setWebChromeClient(WebChromeClient client) {
        addWebChromeClient(client);
    }

    public void addWebViewClient(WebViewClient client) {
        this.mGameWebClient.add(client);
    }

    public void removeWebViewClient(WebViewClient client) {
        this.mGameWebClient.remove(client);
    }

    public void addWebChromeClient(WebChromeClient client) {
        this.mGameWebChromeClient.add(client);
    }

    public void removeWebChromeClient(WebChromeClient client) {
        this.mGameWebChromeClient.remove(client);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }
}
