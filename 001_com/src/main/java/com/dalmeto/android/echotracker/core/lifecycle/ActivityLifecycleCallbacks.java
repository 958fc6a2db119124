/*
 * Derives app start and end from activity start and stop callbacks by keeping the hash codes of
 * the started activities in a set. The first start into an empty set records the start time,
 * tracks AppStart and flushes the tracker. The stop that empties the set tracks AppEnd with the
 * elapsed duration. It also sets the background flag that the next AppStart reports.
 */
package com.dalmeto.android.echotracker.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.dalmeto.android.echotracker.api.IEchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.impl.EchoTrackerImpl;
import com.dalmeto.android.echotracker.persistent.impl.FirstTimePersistent;
import com.dalmeto.android.echotracker.util.ETLog;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Handle activity lifecycle
 *
 */
public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = ActivityLifecycleCallbacks.class.getSimpleName();
    private IEchoTracker mEchoTracker;
    /**
     * Stays false until the first app end, so the first AppStart after construction reports false
     * and every later one reports true.
     */
    private boolean mResumeFromBackground = false;
    /**
     * Keyed by hashCode, so repeated starts of the same activity collapse into one entry.
     */
    private final Set<Integer> mStartedActivitySet = new HashSet<>();
    private long mAppStartTime;
    private ContextHolder mContextHolder;

    public ActivityLifecycleCallbacks(EchoTrackerImpl echoTracker, ContextHolder contextHolder) {
        mEchoTracker = echoTracker;
        mContextHolder = contextHolder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

        // A second start callback for an activity already in the set is ignored, so it cannot
        // trigger AppStart again.
        if (hasActivity(activity)) {
            return;
        }

        // Checked before the activity is added, so only the first started activity of a foreground
        // session triggers AppStart.
        if (mStartedActivitySet.isEmpty()) {
            mAppStartTime = SystemClock.elapsedRealtime();
            trackAppStart(activity);
            //when app start flush
            mEchoTracker.flush();
        }

        addActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        if (!hasActivity(activity)) {
            return;
        }

        // Removing first and then checking for emptiness makes the stop of the last started
        // activity the one that ends the session.
        removeActivity(activity);
        if (mStartedActivitySet.isEmpty()) {
            mResumeFromBackground = true;
            trackAppEnd(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private void trackAppStart(Activity activity) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("screenName", activity.getClass().getCanonicalName());
            jsonObject.put("resumeFromBackground", mResumeFromBackground);

            FirstTimePersistent firstTimePersistent = mContextHolder.getPersistentCollections().getFirstTimePersistent();
            // The stored flag is read before it is cleared, so only the AppStart that sees true
            // reports isFirstTime as true; later starts read false.
            boolean isFirstTime = firstTimePersistent.get();
            if (isFirstTime) {
                firstTimePersistent.commit(false);
            }
            jsonObject.put("isFirstTime",isFirstTime);

            TrackParams.Builder builder = new TrackParams.Builder();
            builder.setProperties(jsonObject);

            mEchoTracker.track("AppStart", builder.build());
        } catch (Exception exception) {
            // Failures while building or tracking the event are logged and swallowed, so the
            // lifecycle callback does not throw.
            ETLog.printStackTrace(exception);
        }
    }
    private void trackAppEnd(Activity activity) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("screenName", activity.getClass().getCanonicalName());
            // Example: a start recorded at 10000 ms and a last stop at 25000 ms give a duration of
            // 15000 ms, measured on elapsedRealtime rather than wall-clock time.
            jsonObject.put("duration",SystemClock.elapsedRealtime() - mAppStartTime);

            TrackParams.Builder builder = new TrackParams.Builder();
            builder.setProperties(jsonObject);
            mEchoTracker.track("AppEnd", builder.build());
        } catch (Exception exception) {
            ETLog.printStackTrace(exception);
        }
    }

    /**
     * Whether the activity is in the set of started activities
     */
    boolean hasActivity(Activity activity) {
        if (mStartedActivitySet.isEmpty()) {
            return false;
        }
        if (activity != null) {
            int hashCode = activity.hashCode();
            return mStartedActivitySet.contains(hashCode);
        }

        return false;
    }
    void addActivity(Activity activity) {
        if (activity != null) {
            int hashCode = activity.hashCode();
            mStartedActivitySet.add(hashCode);
        }
    }
    void removeActivity(Activity activity) {
        if (activity != null) {
            int hashCode = activity.hashCode();
            mStartedActivitySet.remove(hashCode);
        }
    }
}
