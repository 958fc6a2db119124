/*
 * Front for the file-input states. setAcceptType picks a state from the page's accept string, and
 * chooser, activity-result and value calls are forwarded to whichever state is current. Each
 * chooser call wraps the WebView callback in a CallbackWrapper, so only its first value reaches
 * WebView. Until setAcceptType is called, the generic file state is used.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AcceptTypeManager implements AcceptTypeState {
    private final Activity activity;
    /**
     * Volatile, so a state swapped on one thread is visible to reads on another.
     */
    private volatile AcceptTypeState acceptTypeState;
    private ValueCallback<Uri[]> callback;

    public AcceptTypeManager(Activity activity) {
        this.activity = activity;
        acceptTypeState = new AcceptFileState(activity);
    }

    public void setAcceptType(String acceptType) {
        BaseAcceptState target;
        if (acceptType == null || acceptType.matches("\\s*")) {
            target = new AcceptNoneState(activity);
        } else if (acceptType.matches("image/.*")) {
            target = new AcceptImageState(activity);
        } else {
            target = new AcceptFileState(activity);
        }

        // Releasing the old state's callback stops a late result from it completing a newer
        // request.
        if (acceptTypeState != null) {
            acceptTypeState.releaseCallback();
        }
        acceptTypeState = target;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // CallbackWrapper unwraps a callback that is already wrapped, so wrappers never nest.
        callback = new CallbackWrapper<>(filePathCallback);
        return acceptTypeState.onShowFileChooser(webView, callback, fileChooserParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        this.acceptTypeState.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onReceiveValue(Uri[] uris) {
        // Does nothing before the first chooser call.
        if (callback != null) {
            callback.onReceiveValue(uris);
        }
    }
}
