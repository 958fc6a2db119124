/*
 * A plain holder of one page's display options, with no logic. The three booleans start true, so a
 * missing key leaves the status bar, the navigation bar and screen-awake on, while the strings and
 * extra start null.
 */
package com.dalmeto.webcontainer.model;

import com.google.gson.JsonObject;

/**
 * Options of an opened web page, read from the caller's extra JSON; the url's query can switch
 * some of them off.
 */
public class OpenWebParams {
    private String pushStyle;
    /**
     * A string, not a boolean; its value is kept exactly as given.
     */
    private String isLogin;
    private boolean showStatusBar = true;
    private boolean showNavigationBar = true;
    private boolean stayAwake = true;
    /**
     * Public and without accessors, unlike the other fields; it reads 0 until assigned.
     */
    public int orientation;
    private JsonObject extra;

    public String getPushStyle() {
        return pushStyle;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(String isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
    }

    public boolean isShowNavigationBar() {
        return showNavigationBar;
    }

    public void setShowNavigationBar(boolean showNavigationBar) {
        this.showNavigationBar = showNavigationBar;
    }

    public boolean isStayAwake() {
        return stayAwake;
    }

    public void setStayAwake(boolean stayAwake) {
        this.stayAwake = stayAwake;
    }

    public JsonObject getExtra() {
        return extra;
    }
}
