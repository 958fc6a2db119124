/*
 * Passes the helper's touch decision through to the window-callback wrapper unchanged, so null and
 * false stay distinct.
 */
package com.beltador.gamelib.ui.webview.impl;

import android.view.MotionEvent;
import android.view.View;

import com.beltador.gamelib.callback.WindowCallbackWrapper;

public class WindowCallbackDispatchTouchEvent implements WindowCallbackWrapper.DispatchTouchEvent {

    private final InterceptorEventHelper helper;

    public WindowCallbackDispatchTouchEvent(View view) {
        helper = new InterceptorEventHelper(view);
    }

    @Override
    public Boolean dispatchTouchEvent(MotionEvent event) {
        // Returns false after forwarding to a visible, attached view, and null when the view is
        // gone or not shown.
        return helper.dispatchTouchEvent(event);
    }
}
