/*
 * Passes the helper's key decision through to the window-callback wrapper unchanged, keeping null
 * distinct from false, unlike the listener adapters.
 */
package com.beltador.gamelib.ui.webview.impl;

import android.view.KeyEvent;
import android.view.View;

import com.beltador.gamelib.callback.WindowCallbackWrapper;

public class WindowCallbackDispatchKeyEvent implements WindowCallbackWrapper.DispatchKeyEvent {

    private final InterceptorEventHelper helper;

    public WindowCallbackDispatchKeyEvent(View view) {
        helper = new InterceptorEventHelper(view);
    }

    @Override
    public Boolean dispatchKeyEvent(KeyEvent event) {
        // Returns null for non-BACK keys or a missing, hidden or detached view, and true when the
        // back press was taken.
        return helper.dispatchKeyEvent(event);
    }
}
