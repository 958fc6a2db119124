/*
 * Contract for one state that handles a WebView file input. The TYPE constants are MIME patterns
 * of the kind used in intents, and the REG constants are regular expressions for matching accept
 * types, so "image/.*" matches "image/png". Every method but onActivityResult has a default: the
 * FILE type, callback not released, no-op handlers, and onShowFileChooser returning false, which
 * tells the WebView the chooser was not handled.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface AcceptTypeState {
    String TYPE_IMAGE = "image/*";
    String TYPE_VIDEO = "video/*";
    String TYPE_FILE = "*/*";

    String REG_IMAGE = "image/.*";
    String REG_VIDEO = "video/.*";
    String REG_FILE = ".*/.*";


    void onActivityResult(int requestCode, int resultCode, Intent data);

    default AcceptType geAcceptType() {
        return AcceptType.FILE;
    }

    /**
     * @return CallBack has release or not.
     */
    default boolean isCallbackReleased() {
        return false;
    }

    default void onReceiveValue(Uri[] uris) {

    }

    default void releaseCallback() {

    }

    default boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

}
