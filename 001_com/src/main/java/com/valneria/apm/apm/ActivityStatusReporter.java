/*
 * Forwards each activity lifecycle event to native code as a numeric status, a label and the
 * activity's class name. It also fans resume, pause and destroy events out to the ApmComponent
 * list held by ActivityTracker, and on resume it samples the network state through NetworkProbe
 * and posts it. Components switch to foreground or background only for the activity whose name
 * equals ActivityUtil.currentActivity, while a destroy of any activity is sent to all components.
 * The shared ActivityTracker.foreground flag is updated after the components have been notified.
 */
package com.valneria.apm.apm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.valneria.apm.bridge.ActivityUtil;
import com.valneria.apm.bridge.Logger;
import com.valneria.apm.bridge.Pair2;
import com.valneria.apm.jni.TApmNativeHelper;

/**
 * Status codes run 1 to 6, but stopped sends 6 and destroyed sends 5, so the codes do not follow
 * lifecycle order.
 */
final class ActivityStatusReporter implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String name = ActivityTracker.getActivityName(activity);
        Logger.logDebug("=========created: " + name);
        TApmNativeHelper.postFbStatus(1, "created", name);
        Logger.logDebug("=========created processed");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        String name = ActivityTracker.getActivityName(activity);
        Logger.logDebug("=========started: " + name);
        TApmNativeHelper.postFbStatus(2, "started", name);
        Logger.logDebug("=========started processed");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String name = ActivityTracker.getActivityName(activity);
        Logger.logDebug("=========resumed: " + name);
        TApmNativeHelper.postFbStatus(3, "resumed", name);
        // Network state is read again on every resume, so a change made while the app was away is
        // reported as soon as any activity comes back.
        Pair2<Integer, Boolean> netState = NetworkProbe.getNetworkState(activity);
        TApmNativeHelper.postNetworkState(netState.getFirst(), netState.getSecond());
        synchronized (ActivityTracker.components) {
            if (ActivityTracker.components != null) {
                if (name.equals(ActivityUtil.currentActivity)) {
                    for (ApmComponent component : ActivityTracker.components) {
                        component.onForeground();
                    }
                }
            }
        }
        Logger.logDebug("=========resumed processed");
        // Set after the components run, so readers still see false while onForeground callbacks
        // are in progress; a resume of any activity sets it, not only the tracked one.
        ActivityTracker.foreground = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        String name = ActivityTracker.getActivityName(activity);
        Logger.logDebug("=========paused: " + name);
        TApmNativeHelper.postFbStatus(4, "paused", name);
        // Only the tracked activity moves the components to the background
        synchronized (ActivityTracker.components) {
            if (ActivityTracker.components != null) {
                if (name.equals(ActivityUtil.currentActivity)) {
                    for (ApmComponent component : ActivityTracker.components) {
                        component.onBackground();
                    }
                }
            }
        }
        Logger.logDebug("=========paused processed");
        // Cleared on every pause, whether or not the paused activity is the tracked one.
        ActivityTracker.foreground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        String name = ActivityTracker.getActivityName(activity);
        Logger.logDebug("=========Stopped: " + name);
        TApmNativeHelper.postFbStatus(6, "stopped", name);
        Logger.logDebug("=========Stopped processed");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String name = ActivityTracker.getActivityName(activity);
        Logger.logDebug("=========destroyed=========: " + name);
        TApmNativeHelper.postFbStatus(5, "destroyed", name);
        Logger.logDebug("=========destroyed processed=========");
        // 分发播报，用于释放每个组件对资源的占用
        try {
            // An exception from any component ends the loop, so components after it get no
            // onDestroy call; the exception is only logged.
            synchronized (ActivityTracker.components) {
                if (ActivityTracker.components != null) {
                    for (ApmComponent component : ActivityTracker.components) {
                        component.onDestroy();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logInfo("ActivityLifecycleCallbacks:onActivityDestroyed exception: " + e.getMessage());
        }
    }
}
