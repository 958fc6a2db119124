/*
 * Holds a state's pending WebView callback and completes each stored callback at most once.
 * onReceiveValue forwards the value, prints and swallows any exception, then clears the field.
 * After that, any later value is dropped until setFilePathCallback stores a new callback.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.net.Uri;
import android.webkit.ValueCallback;

public abstract class BaseAcceptState implements AcceptTypeState {
    private volatile ValueCallback<Uri[]> filePathCallback;

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }

    @Override
    public void onReceiveValue(Uri[] uris) {
        // Calls made after delivery or release stop here.
        if (isCallbackReleased()) {
            return;
        }
        try {
            filePathCallback.onReceiveValue(uris);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when the callback threw, so a failing callback is not called again.
        releaseCallback();
    }

    @Override
    public boolean isCallbackReleased() {
        return filePathCallback == null;
    }

    @Override
    public void releaseCallback() {
        filePathCallback = null;
    }
}
