/*
 * Keeps the process-wide foreground flag and component list that ActivityStatusReporter reads, and
 * registers a single reporter on the Application so lifecycle events reach those components.
 */
package com.valneria.apm.apm;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.valneria.apm.bridge.Logger;

import java.util.List;

public class ActivityTracker {

    public static volatile boolean foreground = true;
    /**
     * Set before the reporter is registered, which matters because the reporter synchronizes on
     * this list when events arrive.
     */
    static List<ApmComponent> components;
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    // 维护安卓应用前后台
    public static synchronized void registerCallbacks(Context context,
                                                      List<ApmComponent> _components) {
        components = _components;
        Application application = null;
        if (context.getApplicationContext() instanceof Application) {
            Logger.logDebug("Get ApplicationContext");
            application = (Application) context.getApplicationContext();
        }
        if (application == null) {
            Logger.logError("Get ApplicationContext error, "
                    + "lifecycle register failed");
            return;
        }
        // One reporter instance is reused across calls, and unregistering it first means repeated
        // calls leave it registered once.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new ActivityStatusReporter();
        }
        try {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (Exception e) {
            Logger.logError("register lifecycle error: " + e.getMessage());
        }
    }

    static String getActivityName(Activity activity) {

        ComponentName cName = activity.getComponentName();
        if (cName != null) {
            return cName.getClassName();
        }
        // A literal string is returned when the component name is missing, so callers always get a
        // non-null name to compare.
        return "NULL";
    }
}
