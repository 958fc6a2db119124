/*
 * Shows the rationale as an HTML page in a WebView wrapped in a rounded-corner container, and
 * create returns that container. Each call builds a new container and a new WebView from the same
 * stored string.
 */
package com.dalmeto.permission.rational.factory;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.dalmeto.permission.rational.PermissionRoundCorner;
import com.dalmeto.permission.rational.RationaleViewFactory;
import com.dalmeto.permission.rational.Ui;

public class WebDataRationaleFactory implements RationaleViewFactory {

    private String rationale;

    public static RationaleViewFactory create(String rationale) {
        return new WebDataRationaleFactory(rationale);
    }

    public WebDataRationaleFactory(String rationale) {
        this.rationale = rationale;
    }

    @Override
    public View create(Context context) {
        PermissionRoundCorner container = new PermissionRoundCorner(context);
        container.setRadius(Ui.dp(context, 4f));

        WebView webView = new WebView(context);
        // The scrollbars get zero thickness and the WebView gets no padding, so the page content
        // fills the container.
        webView.setScrollBarSize(0);
        webView.setPadding(0, 0, 0, 0);

        // 加载并显示HTML代码
        webView.loadDataWithBaseURL(null, rationale, "text/html", "UTF-8", null);

        container.addView(webView);

        return container;
    }

    @Override
    public String toString() {
        return "WebData:" + rationale;
    }


}
