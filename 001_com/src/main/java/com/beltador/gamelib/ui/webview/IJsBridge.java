/*
 * Declares what native code can do to one web page: send answers and scripts, navigate, share,
 * show or hide it, and receive the activity and permission results that WebManager hands to every
 * registered bridge.
 */
package com.beltador.gamelib.ui.webview;

import android.content.Intent;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

/**
 * One web page's native side: the page calls in through window.androidBridge.handle, native
 * answers through onNativeMessage.
 */
public interface IJsBridge {
    WebView getWebView();

    void sendToWeb(JSCallbackBean bean);

    void callJs(String funName, Object... params);

    void runScript(String script);

    void refreshPage();

    void closePage();

    void back();

    void share(String handleId, String params);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Defaults to doing nothing, so pages that request no permissions need not override it.
     */
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    void requestPermission(String permission, int requestCode, ActivityCompat.OnRequestPermissionsResultCallback resultCallback);

    String getLaunchParameters();

    void show();

    void hide();
}
