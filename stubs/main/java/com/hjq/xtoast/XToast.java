/*
 * Stand-in for the XToast floating-window library (a JitPack AAR): a view added to the activity's
 * window manager, with size, gravity, animation, click listeners by view id and an optional
 * draggable.
 */
package com.hjq.xtoast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.hjq.xtoast.draggable.MovingDraggable;

@SuppressWarnings("unchecked")
public class XToast<X extends XToast<?>> {

    public interface OnClickListener<V extends View> {
        void onClick(XToast<?> toast, V view);
    }

    private final Activity activity;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private View view;
    private MovingDraggable draggable;
    private boolean showing;

    public XToast(Activity activity) {
        this.activity = activity;
        this.windowManager = activity.getWindowManager();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public X setView(View view) {
        this.view = view;
        return (X) this;
    }

    public X setWidth(int width) {
        params.width = width;
        return (X) this;
    }

    public X setHeight(int height) {
        params.height = height;
        return (X) this;
    }

    public X setAnimStyle(int id) {
        params.windowAnimations = id;
        return (X) this;
    }

    public X setGravity(int gravity) {
        params.gravity = gravity;
        return (X) this;
    }

    public X setDraggable(MovingDraggable draggable) {
        this.draggable = draggable;
        return (X) this;
    }

    public <V extends View> X setOnClickListener(int id, final OnClickListener<V> listener) {
        final V target = view.findViewById(id);
        target.setOnClickListener(v -> listener.onClick(XToast.this, target));
        return (X) this;
    }

    public X show() {
        if (!showing && view != null) {
            if (draggable != null) {
                draggable.start(windowManager, view, params);
            }
            windowManager.addView(view, params);
            showing = true;
        }
        return (X) this;
    }

    public void cancel() {
        if (showing) {
            windowManager.removeView(view);
            showing = false;
        }
    }

    public boolean isShow() {
        return showing;
    }

    public Context getContext() {
        return activity;
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }
}
