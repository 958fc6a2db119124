/*
 * Shows the rationale as an HTML page in a WebView placed inside a RoundCorner container with a 4
 * dp corner radius. Each create call builds a new container and WebView pair.
 */
package com.beltador.gamelib.utils.rationale.factory;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.beltador.gamelib.ui.view.RoundCorner;
import com.beltador.gamelib.utils.Ui;
import com.beltador.gamelib.utils.rationale.RationaleViewFactory;

public class WebDataRationaleFactory implements RationaleViewFactory
{
    public static RationaleViewFactory create(String rationale)
    {
        return new WebDataRationaleFactory(rationale);
    }

    private String rationale;

    public WebDataRationaleFactory(String rationale)
    {
        this.rationale = rationale;
    }

    @Override
    public View create(Context context)
    {
        RoundCorner corner = new RoundCorner(context);
        corner.setRadius(Ui.dp(4.0F));

        WebView webView = new WebView(context);
        webView.setScrollBarSize(0);
        webView.setPadding(0, 0, 0, 0);
        // The rationale string itself is the page content, loaded as UTF-8 text/html with no base
        // URL and no history URL.
        webView.loadDataWithBaseURL(null, rationale, "text/html", "UTF-8", null);
        corner.addView(webView);

        return corner;
    }

    @Override
    public String toString()
    {
        return "WebData:" + rationale;
    }
}
