/*
 * Adapts the shared key decision to View.OnKeyListener, where null from the helper becomes false
 * so the view's own key handling still runs.
 */
package com.beltador.gamelib.ui.webview.impl;

import android.view.KeyEvent;
import android.view.View;

public class ViewOnKeyListener implements View.OnKeyListener {

    private final InterceptorEventHelper helper;

    public ViewOnKeyListener(View view) {
        helper = new InterceptorEventHelper(view);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Boolean isHandle = helper.dispatchKeyEvent(event);
        // Only a BACK press on a live, visible, attached view reaches the true branch; every other
        // case falls through here.
        if (isHandle==null){
            return false;
        }
        return isHandle;
    }
}
