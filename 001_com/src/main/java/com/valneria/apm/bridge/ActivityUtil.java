package com.valneria.apm.bridge;

import android.app.Application;
import android.content.Intent;

import com.valneria.apm.portal.TApmAgent;

/**
 * Names the game's launcher activity: the one whose resume and pause move the APM components
 * between foreground and background.
 */
public class ActivityUtil {
    public static String currentActivity = "";

    public static String getMainActivity() {
        Application app = TApmAgent.getApplication();
        if (app == null) {
            return currentActivity;
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch != null && launch.getComponent() != null) {
            currentActivity = launch.getComponent().getClassName();
        }
        return currentActivity;
    }
}
