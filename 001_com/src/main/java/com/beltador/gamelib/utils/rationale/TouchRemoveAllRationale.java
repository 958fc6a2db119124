/*
 * Window callback hooks that clear rationale views when the user touches the screen or presses a
 * key while one is shown. Both return null when no rationale view is present and false after
 * acting.
 */
package com.beltador.gamelib.utils.rationale;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.beltador.gamelib.R;
import com.beltador.gamelib.callback.WindowCallbackWrapper;

class TouchRemoveAllRationale implements WindowCallbackWrapper.DispatchTouchEvent,
        WindowCallbackWrapper.DispatchKeyEvent {
    private final Window window;

    public TouchRemoveAllRationale(Window window) {
        this.window = window;
    }

    View getRationaleView() {
        return window.findViewById(R.id.dalremex_permission_rationale);
    }

    @Override
    public Boolean dispatchTouchEvent(MotionEvent event) {
        View v = getRationaleView();
        if (v != null) {
            Rationale.removeViewsFromWindow(window);
            return false;
        }
        return null;
    }

    @Override
    public Boolean dispatchKeyEvent(KeyEvent event) {
        View v = getRationaleView();
        if (v != null) {
            // The key event goes to the rationale view first, and the views are removed only when
            // that view does not consume it.
            if (!v.dispatchKeyEvent(event))
                Rationale.removeViewsFromWindow(window);
            return false;
        }
        return null;
    }
}
