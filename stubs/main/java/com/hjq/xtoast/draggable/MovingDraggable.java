/*
 * Stand-in for the XToast floating-window library (a JitPack AAR): moves the window with the
 * finger; a touch that doesn't move stays a click.
 */
package com.hjq.xtoast.draggable;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class MovingDraggable {
    private float downX;
    private float downY;
    private int startX;
    private int startY;
    private boolean moved;

    public void start(final WindowManager windowManager, final View view, final WindowManager.LayoutParams params) {
        final int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    moved = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                        return false;
                    }
                    moved = true;
                    // Gravity END counts x from the right edge.
                    boolean fromRight = (params.gravity & Gravity.END) == Gravity.END;
                    params.x = startX + (int) (fromRight ? -dx : dx);
                    params.y = startY + (int) dy;
                    windowManager.updateViewLayout(view, params);
                    return true;
                default:
                    return moved;
            }
        });
    }
}
