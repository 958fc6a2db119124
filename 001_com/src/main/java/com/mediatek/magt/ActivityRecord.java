package com.mediatek.magt;

import android.app.Activity;
import android.graphics.Rect;

import java.lang.ref.WeakReference;

/**
 * One tracked activity: its last lifecycle state and, while it shares the screen in multi-window
 * mode, the top and bottom of its window (so a paused but shown activity still counts as visible).
 */
public final class ActivityRecord {
    public final int id;
    public int state;
    public final int[] bounds = new int[2];
    private final WeakReference<Activity> activity;

    public ActivityRecord(Activity activity, int state) {
        this.activity = new WeakReference<>(activity);
        this.id = activity.hashCode();
        setState(state);
    }

    public void setState(int state) {
        this.state = state;
        bounds[0] = 0;
        bounds[1] = 0;
        Activity a = activity.get();
        if (state == 4 && a != null && a.isInMultiWindowMode() && a.getWindow() != null) {
            Rect frame = new Rect();
            a.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            bounds[0] = frame.top;
            bounds[1] = frame.bottom;
        }
    }
}
