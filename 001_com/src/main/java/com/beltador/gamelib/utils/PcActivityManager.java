/*
 * Tracks activity lifecycle once init has registered a single callbacks object on the Application.
 * It keeps weak references to created activities, a weak reference to the last resumed activity
 * and a count of started but not stopped activities. When the count goes from 0 to 1 on a start,
 * listeners are told false (foreground); when a stop leaves it at 0, they are told true. Listeners
 * run on the thread that delivers the lifecycle callback. Nothing is tracked before init.
 */
package com.beltador.gamelib.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用程序 activity 管理类
 *
 */

public class PcActivityManager {
    private static Application.ActivityLifecycleCallbacks callbacks;

    /**
     * Number of activities started and not yet stopped; it drives both isInBackground and
     * isInForeground.
     */
    private static final AtomicInteger activeCount = new AtomicInteger();
    /**
     * Replaced on every resume and not cleared on pause, so it can refer to an activity that is no
     * longer resumed.
     */
    private static WeakReference<Activity> topRef = null;
    private static boolean background;
    private static final List<OnForeBackground> FORE_BACKGROUNDS = new ArrayList<>();
    /**
     * activities
     * added in onActivityCreated
     * removed in onActivityDestroyed
     */
    private static final LinkedHashSet<HashWeakReference<Activity>> activities = new LinkedHashSet<>();

    /**
     * Equality and hash follow the referent, so the fresh wrapper built in onActivityDestroyed
     * matches the one added in onActivityCreated.
     */
    private static class HashWeakReference<T> extends WeakReference<T> {

        public HashWeakReference(T referent) {
            super(referent);
        }

        public HashWeakReference(T referent, ReferenceQueue<? super T> q) {
            super(referent, q);
        }

        /**
         * Two wrappers are equal when their referents are equal or both have been cleared.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof HashWeakReference) {
                T t1 = get();
                Object o = ((HashWeakReference<?>) obj).get();

                if (t1 == null) {
                    return o == null;
                }
                return t1.equals(o);
            } else {
                return get() == null || get().equals(obj);
            }
        }

        @Override
        public int hashCode() {
            T t = get();
            return t == null ? 0 : t.hashCode();
        }
    }

    /**
     * should call PcActivityManager.init(Application)
     */
    private static class PcActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(new HashWeakReference<>(activity));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (1) and notifies false; B starts (2) with no notice; A stops (1);
            // B stops (0) and notifies true.
            if (activeCount.incrementAndGet() == 1) {       // background -> foreground
                for (OnForeBackground r : FORE_BACKGROUNDS) {
                    r.onForeBackground(false);
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The decrement comes before the check, so isInBackground sees the new count.
            activeCount.getAndDecrement();
            if (isInBackground()) {
                for (OnForeBackground r : FORE_BACKGROUNDS) {
                    r.onForeBackground(true);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(new HashWeakReference<>(activity));
        }
    }

    public interface OnForeBackground {
        /**
         * 应用程序前后台切换回调
         * 调用方法同线程
         *
         * @param isBackground true 后台
         */
        void onForeBackground(boolean isBackground);
    }

    /**
     * The synchronized null check registers callbacks only once; a null application is ignored.
     */
    public static synchronized void init(Application application) {
        if (callbacks == null && application != null) {
            application.registerActivityLifecycleCallbacks(callbacks = new PcActivityLifecycleCallbacks());
        }
    }

    public static void register(OnForeBackground r) {
        FORE_BACKGROUNDS.add(r);
    }

    public static boolean remove(OnForeBackground r) {
        return FORE_BACKGROUNDS.remove(r);
    }

    public static Activity getTopActivity() {
        return topRef == null ? null : topRef.get();
    }

    /**
     * Returns the live set itself, which changes as activities are created and destroyed.
     */
    public static Collection<? extends WeakReference<? extends Activity>> getActivityReferences() {
        return activities;
    }

    /**
     * 判断程序是否在后台
     *
     * @return true 后台 false 前台
     */
    public static boolean isInBackground() {
        // Before init, or before any activity starts, the count is 0, so this reports background.
        return activeCount.get() == 0;
    }

    /**
     * 是否在前台
     *
     * @return true 前台 false 后台
     */
    public static boolean isInForeground() {
        return activeCount.get() > 0;
    }
}
