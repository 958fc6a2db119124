/*
 * Sends the user to the system notification settings page of the calling app.
 */
package com.dalmeto.permission.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class PermissionCompatUtil {
    /** Opens this app's notification settings. */
    public static void openNotificationSettings(Activity activity) {
        // A null activity is ignored, so callers need no check of their own.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The package name selects which app's page the settings screen shows.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
