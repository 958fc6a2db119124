/*
 * Turns the result of PermissionProcessor.checkPermission, run with the default transform policy
 * 0, into a PermissionInfo for the caller. An unsupported permission (ret -16) is reported as not
 * granted. The exception is POST_NOTIFICATIONS, whose state comes from the app's system
 * notification setting.
 */
package com.dalmeto.permission;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.dalmeto.permission.model.PermissionInfo;
import com.dalmeto.permission.model.PermissionResult;

public class PermissionInfoUtils {
    public static void getPermissionInfo(Context context, String permission, IGetPermissionInfoCallback callback) {
        PermissionProcessor.checkPermission(context, permission, new ICheckPermissionCallback() {
            @Override
            public void callback(PermissionResult permissionResult) {
                int ret = permissionResult.getRet();
                PermissionInfo permissionInfo;
                if (ret == -16) {
                    //不支持权限, 当权限为通知时, 处理
                    if (PermissionConstants.POST_NOTIFICATIONS.equals(permission)) {
                        boolean hasPermission = NotificationManagerCompat.from(context).areNotificationsEnabled();
                        if (hasPermission) {
                            permissionInfo = new PermissionInfo(true, false);
                        } else {
                            permissionInfo = new PermissionInfo(false, false);
                        }
                    } else {
                        permissionInfo = new PermissionInfo(false, false);
                    }
                } else {
                    // A grant wins regardless of the requested mark; the second constructor flag
                    // is true only when the permission is neither granted nor requested before.
                    if (1 == permissionResult.getResponse()) {
                        permissionInfo = new PermissionInfo(true, false);
                    } else if (1 == permissionResult.getIsRequested()) {
                        permissionInfo = new PermissionInfo(false, false);
                    } else {
                        permissionInfo = new PermissionInfo(false, true);
                    }
                }

                // Overwrites requested from the check result on every branch, including ret -16,
                // where the check never set isRequested.
                permissionInfo.setRequested(permissionResult.getIsRequested() == 1 ? true : false);
                callback.result(permissionInfo);
            }
        });
    }
}
