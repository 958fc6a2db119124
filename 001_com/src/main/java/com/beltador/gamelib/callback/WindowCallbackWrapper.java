package com.beltador.gamelib.callback;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * The type WindowCallbackHook's proxy implements. Each nested hook names its method as the
 * Window.Callback method it takes over; a null result lets the original callback run.
 */
public interface WindowCallbackWrapper extends Window.Callback {

    Window.Callback getOriginCallback();

    WindowCallbackHook getWindowCallbackHook();

    interface DispatchTouchEvent {
        Boolean dispatchTouchEvent(MotionEvent event);
    }

    interface DispatchKeyEvent {
        Boolean dispatchKeyEvent(KeyEvent event);
    }

    interface OnContentChanged {
        void onContentChanged();
    }

    interface OnWindowFocusChanged {
        void onWindowFocusChanged(boolean hasFocus);
    }

    interface OnAttachedToWindow {
        void onAttachedToWindow();
    }

    interface OnDetachedFromWindow {
        void onDetachedFromWindow();
    }

    interface OnWindowAttributesChanged {
        void onWindowAttributesChanged(WindowManager.LayoutParams attrs);
    }
}
