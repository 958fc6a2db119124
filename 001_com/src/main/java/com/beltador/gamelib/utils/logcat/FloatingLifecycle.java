/*
 * Shows the log tool's floating button by reacting only to activity resume and handing the resumed
 * activity to LogcatFloatingWindow.autoShow; every other lifecycle callback is left empty.
 */
package com.beltador.gamelib.utils.logcat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Puts the log tool's floating button on each activity that comes to the front.
 */
public class FloatingLifecycle implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This runs on every resume, not only the first, so an activity coming back from another
        // screen or from the background reaches autoShow again.
        LogcatFloatingWindow.autoShow(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
