/*
 * Builds a new view on every create call: a rounded container with a 4 dp radius holding one
 * WebView that starts loading the url at once. The static create and the constructor give the same
 * factory, and toString returns only the url.
 */
package com.dalmeto.permission.rational.factory;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.dalmeto.permission.rational.PermissionRoundCorner;
import com.dalmeto.permission.rational.RationaleViewFactory;
import com.dalmeto.permission.rational.Ui;

/**
 * Shows the rationale page at a url, in the same rounded container as WebDataRationaleFactory.
 */
public class WebRationaleFactory implements RationaleViewFactory {

    private final String url;

    public static RationaleViewFactory create(String url) {
        return new WebRationaleFactory(url);
    }

    public WebRationaleFactory(String url) {
        this.url = url;
    }

    @Override
    public View create(Context context) {
        PermissionRoundCorner container = new PermissionRoundCorner(context);
        container.setRadius(Ui.dp(context, 4f));
        WebView webView = new WebView(context);
        // Zero scrollbar size and padding let the page take the whole rounded container.
        webView.setScrollBarSize(0);
        webView.setPadding(0, 0, 0, 0);
        webView.loadUrl(url);
        container.addView(webView);
        return container;
    }

    @Override
    public String toString() {
        return url;
    }
}
