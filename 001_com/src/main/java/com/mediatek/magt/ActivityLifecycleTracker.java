/*
 * Keeps a per-task map of each activity's last lifecycle code and tells the native library when
 * the app switches between having some activity counted as visible (state 3) and having none
 * (state 4). Each callback passes a fixed code to recordActivity: created 1, started 2, resumed 3,
 * paused 4, stopped 5, destroyed 6. recordActivity updates the map and then, if the service
 * exists, re-evaluates at once on resume or arms a 2000 ms timer on pause. Both recordActivity and
 * updateState are synchronized on the tracker, so the timer thread and the lifecycle callbacks
 * never touch the map at the same time.
 */
package com.mediatek.magt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mediatek.magt.impl.NativeLibImpl;

import java.util.HashMap;
import java.util.Timer;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * updateState does nothing until the clock reaches this time. Resume sets it to now and pause
     * sets it to now plus 2000 ms, so a pause quickly followed by a resume leaves the reported
     * state alone.
     */
    public long graceDeadline = 0L;
    public int lastThreadId = 0;
    /**
     * Starts at 3, so a first evaluation that still finds a visible activity sends nothing. The
     * native side is told only about changes.
     */
    public int lastState = 3;
    /**
     * Maps task id to (activity hashCode to record). Records leave on destroy, but a task's
     * emptied inner map stays in place.
     */
    public final HashMap<Integer, HashMap<Integer, ActivityRecord>> taskActivities
            = new HashMap<Integer, HashMap<Integer, ActivityRecord>>();

    public final synchronized void updateState() {
        if (System.currentTimeMillis() >= graceDeadline) {
            int newState = 4;
            int fg = 0;
            int activeId = 0;
            for (HashMap<Integer, ActivityRecord> stacks : taskActivities.values()) {
                for (ActivityRecord rec : stacks.values()) {
                    int phase = StateMapper.map(rec.state);
                    // A record counts as visible when its mapped state is 0, 1 or 2, or when its
                    // second bounds value is greater than its first.
                    boolean stillVisible = phase == 0 || phase == 1 || phase == 2
                            || rec.bounds[1] > rec.bounds[0];
                    if (stillVisible) {
                        fg++;
                        // When several records are visible, the id reported is the one counted
                        // last in HashMap iteration order.
                        activeId = rec.id;
                    }
                }
            }
            if (fg > 0)
                newState = 3;
            if (lastState != newState) {
                lastState = newState;
                // The native call receives the mapped form of 3 or 4, not the raw code.
                int phase = StateMapper.map(newState);
                NativeLibImpl lib = NativeLibHolder.nativeLib;
                if (lib != null) {
                    lib.onStateChanged(activeId, phase);
                }
            }
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        recordActivity(activity, 3);
        int threadId;
        // A stored thread id of 0 means none has been read yet. The value -1 is stored when the
        // native library is absent.
        if (lastThreadId == 0) {
            NativeLibImpl lib = NativeLibHolder.nativeLib;
            threadId = lib != null ? lib.getThreadId() : -1;
            lastThreadId = threadId;
        } else {
            NativeLibImpl lib = NativeLibHolder.nativeLib;
            threadId = lib != null ? lib.getThreadId() : -1;
            if(lastThreadId != threadId) {
                lastThreadId = threadId;
            }
        }
    }

    public final synchronized void recordActivity(Activity activity, int state) {
        int taskId = activity.getTaskId();
        int hash = activity.hashCode();
        // Destroy removes the record. Every other code either inserts a new record or updates the
        // state of the existing one.
        if (state == 6) {
            HashMap<Integer, ActivityRecord> stacks = taskActivities.get(taskId);
            if (stacks != null) {
                stacks.remove(hash);
            }
        } else if (!taskActivities.containsKey(taskId)) {
            HashMap<Integer, ActivityRecord> stacks
                    = new HashMap<Integer, ActivityRecord>();
            stacks.put(hash, new ActivityRecord(activity, state));
            taskActivities.put(taskId, stacks);
        } else {
            HashMap<Integer, ActivityRecord> stacks = taskActivities.get(taskId);
            if (stacks != null) {
                if (!stacks.containsKey(hash)) {
                    stacks.put(hash, new ActivityRecord(activity, state));
                } else {
                    ActivityRecord record = stacks.get(hash);
                    if (record != null) {
                        record.setState(state);
                    }
                }
            }
        }
        long currentTime = System.currentTimeMillis();
        // The map is kept current even without the service, but visibility is re-evaluated only
        // once the service exists.
        if (MAGTInitProvider.service == null)
            return;
        // Codes 1, 2, 5 and 6 only touch the map. Example: a pause at t=1000 sets the deadline to
        // 3000 and schedules the task for then. A resume at t=1500 resets the deadline to 1500 and
        // evaluates immediately.
        switch (state) {
            case 3:
                graceDeadline = currentTime;
                updateState();
                break;
            case 4:
                // Re-evaluate once the grace period after a pause has passed
                graceDeadline = currentTime + 2000L;
                new Timer().schedule(
                        new OneShotTask(this),
                        2000);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        recordActivity(activity, 1);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        recordActivity(activity, 6);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        recordActivity(activity, 4);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        recordActivity(activity, 2);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        recordActivity(activity, 5);
    }
}
