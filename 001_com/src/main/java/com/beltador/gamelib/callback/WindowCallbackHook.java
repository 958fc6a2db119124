/*
 * Intercepts a window's Window.Callback events by replacing the callback with a dynamic proxy.
 * getInstance saves the current callback, installs the proxy and returns the hook, on which the
 * fluent setters register per-event handlers. WindowCallbackInvocationHandler routes each call to
 * the handler whose field name matches the called method, otherwise to the saved callback.
 * removeHook clears the handlers but leaves the proxy installed, so events then pass straight
 * through to the saved callback.
 */
package com.beltador.gamelib.callback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * 需要使用 {@link WindowCallbackHook#removeHook()} 方法用于删除 Hook
 * 避免内存泄漏，记得释放 WindowCallbackHook 的引用
 */
public class WindowCallbackHook {

    public static WindowCallbackHook getInstance(Window window) {
        Window.Callback origin = window.getCallback();
        WindowCallbackHook intercept = new WindowCallbackHook(origin);
        window.setCallback(intercept.create());
        return intercept;
    }

    /**
     * The callback the window had before hooking; every event without a handler, and every handler
     * call that returns null, ends up here.
     */
    Window.Callback callback;

    public WindowCallbackHook(Window.Callback callback) {
        this.callback = callback;
    }

    /**
     * Each field is named exactly like the Window.Callback method it handles, because the
     * invocation handler finds it by method name through reflection; renaming one silently stops
     * interception of that event.
     */
    WindowCallbackWrapper.DispatchTouchEvent dispatchTouchEvent;
    WindowCallbackWrapper.DispatchKeyEvent dispatchKeyEvent;
    WindowCallbackWrapper.OnContentChanged onContentChanged;
    WindowCallbackWrapper.OnWindowFocusChanged onWindowFocusChanged;
    WindowCallbackWrapper.OnAttachedToWindow onAttachedToWindow;
    WindowCallbackWrapper.OnDetachedFromWindow onDetachedFromWindow;
    WindowCallbackWrapper.OnWindowAttributesChanged onWindowAttributesChanged;


    public WindowCallbackHook setDispatchTouchEvent(WindowCallbackWrapper.DispatchTouchEvent dispatchTouchEvent) {
        this.dispatchTouchEvent = dispatchTouchEvent;
        return this;
    }

    public WindowCallbackHook setDispatchKeyEvent(WindowCallbackWrapper.DispatchKeyEvent dispatchKeyEvent) {
        this.dispatchKeyEvent = dispatchKeyEvent;
        return this;
    }

    public WindowCallbackHook setOnContentChanged(WindowCallbackWrapper.OnContentChanged onContentChanged) {
        this.onContentChanged = onContentChanged;
        return this;
    }

    public WindowCallbackHook setOnWindowFocusChanged(WindowCallbackWrapper.OnWindowFocusChanged onWindowFocusChanged) {
        this.onWindowFocusChanged = onWindowFocusChanged;
        return this;
    }

    public WindowCallbackHook setOnAttachedToWindow(WindowCallbackWrapper.OnAttachedToWindow onAttachedToWindow) {
        this.onAttachedToWindow = onAttachedToWindow;
        return this;
    }

    public WindowCallbackHook setOnDetachedFromWindow(WindowCallbackWrapper.OnDetachedFromWindow onDetachedFromWindow) {
        this.onDetachedFromWindow = onDetachedFromWindow;
        return this;
    }

    public WindowCallbackHook setOnWindowAttributesChanged(WindowCallbackWrapper.OnWindowAttributesChanged onWindowAttributesChanged) {
        this.onWindowAttributesChanged = onWindowAttributesChanged;
        return this;
    }

    /**
     * 删除 Hook
     */
    public void removeHook(){
        // Clears every field whose type is nested in WindowCallbackWrapper, which are the handler
        // fields; callback is typed Window.Callback, so it survives and keeps receiving events.
        Field[] fields = WindowCallbackHook.class.getDeclaredFields();
        for (Field field : fields) {
            if (field.getType().getName().startsWith(WindowCallbackWrapper.class.getName() + "$")){
                try {
                    field.set(this, null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The proxy implements only WindowCallbackWrapper, so the cast to Window.Callback holds only
     * because that type is a Window.Callback subtype.
     */
    public Window.Callback create() {
        return (Window.Callback) Proxy.newProxyInstance(
                getClass().getClassLoader(),
                new Class[]{WindowCallbackWrapper.class},
                new WindowCallbackInvocationHandler(this));
    }


    /**
     * Removes the view from its ViewGroup parent; any other case, including a view with no parent,
     * is tried as a window-level view through the WindowManager, and any Throwable there yields
     * false.
     */
    public static boolean detachFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
            return true;
        } else {
            try {
                WindowManager manager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
                manager.removeView(view);
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
    }

}
