/*
 * Tracks which activities are currently started, keyed by their hash codes, and reports app-level
 * transitions to an AppLifecycle. onActivityStarted adds an activity and signals foreground when
 * the set was empty after an earlier background transition. onActivityStopped removes it and
 * signals background once the set empties. The first start after construction never signals
 * foreground, because mResumeFromBackground starts false.
 */
package com.dalmeto.psdk.socket.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * utils of {@link Application.ActivityLifecycleCallbacks}
 */
public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLifecycleCallbacks";

    /**
     * Holds hashCode values rather than Activity references; an empty set means no activity is
     * between start and stop.
     */
    private final Set<Integer> mStartedActivitySet = new HashSet<>();
    private AppLifecycle mAppLifecycle;
    /**
     * Set only when the last started activity stops and never reset, so the first launch is not
     * reported as a return to foreground.
     */
    private boolean mResumeFromBackground = false;

    public ActivityLifecycleCallbacks(AppLifecycle appLifecycle) {
        mAppLifecycle = appLifecycle;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!hasActivity(activity)) {
            if (mStartedActivitySet.isEmpty() && mResumeFromBackground) {
                mAppLifecycle.onAppForeground();
            }
            addActivity(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (hasActivity(activity)) {
            removeActivity(activity);
            // Example: A starts (size 1), B starts (size 2), A stops (size 1, no callback), B
            // stops (size 0, onAppBackground fires).
            if (mStartedActivitySet.isEmpty()) {
                mResumeFromBackground = true;
                mAppLifecycle.onAppBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Returns false at once on an empty set, and a null activity is never counted as present.
     */
    boolean hasActivity(Activity activity) {
        if (mStartedActivitySet.isEmpty()) {
            return false;
        }
        if (activity != null) {
            return mStartedActivitySet.contains(activity.hashCode());
        }

        return false;
    }

    void addActivity(Activity activity) {
        if (activity != null) {
            mStartedActivitySet.add(activity.hashCode());
        }
    }

    void removeActivity(Activity activity) {
        if (activity != null) {
            mStartedActivitySet.remove(activity.hashCode());
        }
    }
}
