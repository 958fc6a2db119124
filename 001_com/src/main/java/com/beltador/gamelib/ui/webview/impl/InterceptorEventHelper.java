/*
 * Decides how back-key and touch events reach a view that is held only weakly, and all four
 * wrappers below share that decision. A null result means the view is gone, hidden or detached, or
 * the key is not BACK, so normal dispatch continues. For BACK, true means the press is consumed.
 * For touch, false means the view got the event but dispatch still continues. If the view ignores
 * the back press, it is detached from its parent, yet the press is still consumed.
 */
package com.beltador.gamelib.ui.webview.impl;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.beltador.gamelib.callback.WindowCallbackHook;

import java.lang.ref.WeakReference;

public class InterceptorEventHelper {

    private final WeakReference<View> viewRef;

    public InterceptorEventHelper(View view) {
        viewRef = new WeakReference<>(view);
    }

    public Boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return null;
        }
        View view = viewRef.get();
        if (view == null) {
            return null;
        }
        if (view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE) {
            if (!view.dispatchKeyEvent(event)) {
                WindowCallbackHook.detachFromParent(view);
            }
            return true;
        }
        return null;
    }

    public Boolean dispatchTouchEvent(MotionEvent event) {
        View view = viewRef.get();
        if (view == null) {
            return null;
        }
        if (view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE) {
            view.dispatchTouchEvent(event);
            return false;
        }
        return null;
    }
}
