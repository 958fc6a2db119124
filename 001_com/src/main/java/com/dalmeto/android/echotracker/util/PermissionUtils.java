/*
 * Checks a permission for this process's own pid and uid, and answers false for a null context
 * instead of throwing.
 */
package com.dalmeto.android.echotracker.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

public class PermissionUtils {

    public static boolean checkSelfPermission(Context context, String permission) {
        return context != null
                && context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }
}
