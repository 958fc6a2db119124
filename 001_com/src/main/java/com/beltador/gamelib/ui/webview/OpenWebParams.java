/*
 * The JSON bean WebManager parses for both webview routes; a missing url makes them answer params
 * error, and a missing showNavigationBar reads as false.
 */
package com.beltador.gamelib.ui.webview;

/**
 * Parameters of papersdk://view/webview2: {url, showNavigationBar}.
 */
public class OpenWebParams {
    private String url;
    private boolean showNavigationBar;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isShowNavigationBar() {
        return showNavigationBar;
    }

    public void setShowNavigationBar(boolean showNavigationBar) {
        this.showNavigationBar = showNavigationBar;
    }
}
