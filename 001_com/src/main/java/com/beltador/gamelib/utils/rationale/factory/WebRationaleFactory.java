/*
 * Builds a rationale view that loads a web page into a WebView held inside a RoundCorner with a 4
 * dp radius. Each create call makes a new WebView and loads the page again.
 */
package com.beltador.gamelib.utils.rationale.factory;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.beltador.gamelib.ui.view.RoundCorner;
import com.beltador.gamelib.utils.Ui;
import com.beltador.gamelib.utils.rationale.RationaleViewFactory;

/**
 * Shows the rationale page at an http(s) address in a WebView with rounded corners.
 */
public class WebRationaleFactory implements RationaleViewFactory
{
    public static RationaleViewFactory create(String url)
    {
        return new WebRationaleFactory(url);
    }

    private final String url;

    public WebRationaleFactory(String url)
    {
        this.url = url;
    }

    @Override
    public View create(Context context)
    {
        RoundCorner corner = new RoundCorner(context);
        corner.setRadius(Ui.dp(4.0F));

        WebView webView = new WebView(context);
        webView.setScrollBarSize(0);
        webView.setPadding(0, 0, 0, 0);
        // Loading starts here, at creation, and goes on asynchronously after the view is returned.
        webView.loadUrl(url);
        corner.addView(webView);

        return corner;
    }

    @Override
    public String toString()
    {
        // Names the factory by its address alone, so two factories for the same url print alike.
        return "Web:" + url;
    }
}
