/*
 * Adapts the shared touch decision to View.OnTouchListener; null from the helper becomes false, so
 * onTouch never consumes a touch.
 */
package com.beltador.gamelib.ui.webview.impl;

import android.view.MotionEvent;
import android.view.View;

public class ViewOnTouchListener implements View.OnTouchListener {

    private final InterceptorEventHelper helper;

    public ViewOnTouchListener(View view) {
        helper = new InterceptorEventHelper(view);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Boolean isHandle = helper.dispatchTouchEvent(event);
        // The helper never returns true for touches, so this listener returns false in every case,
        // after forwarding to the held view when it is visible and attached.
        if (isHandle==null){
            return false;
        }
        return isHandle;
    }
}
