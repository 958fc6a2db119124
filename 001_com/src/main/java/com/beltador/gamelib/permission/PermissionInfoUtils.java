/*
 * Turns PermissionProcessor's raw check into a PermissionInfo for the caller's callback, falling
 * back on the system notification switch for notifications. The answer arrives through the check's
 * callback, not as a return value.
 */
package com.beltador.gamelib.permission;

import android.app.NotificationManager;
import android.content.Context;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.PermissionInfo;

public class PermissionInfoUtils {

    /**
     * Checks a permission and sums it up: granted; may ask (neither granted nor requested before);
     * requested. An unsupported permission is not granted, except notifications, which then follow
     * the system switch.
     */
    public static void getPermissionInfo(final String permission, final IGetPermissionInfoCallback callback) {
        PermissionProcessor.checkPermission(permission, new ICheckPermissionCallback() {
            @Override
            public void callback(CheckPermissionResult result) {
                PermissionInfo info;
                // This is tested before response, so an unsupported permission never reports
                // granted from the processor's flags. Only notifications can still come out
                // granted, and only when the app's notifications are switched on.
                if (result.getRet() == -16) {
                    boolean granted = "android.permission.POST_NOTIFICATIONS".equals(permission) && notificationsEnabled();
                    info = new PermissionInfo(granted, false);
                } else if (result.getResponse() == 1) {
                    info = new PermissionInfo(true, false);
                } else if (result.getIsRequested() == 1) {
                    info = new PermissionInfo(false, false);
                } else {
                    info = new PermissionInfo(false, true);
                }
                // Set after every branch, so requested mirrors isRequested even in the unsupported
                // case, where may-ask is always false.
                info.setRequested(result.getIsRequested() == 1);
                callback.result(info);
            }
        });
    }

    private static boolean notificationsEnabled() {
        NotificationManager manager = (NotificationManager) DALREMEX.getInstance().getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // When there is no manager, notifications count as switched off.
        return manager != null && manager.areNotificationsEnabled();
    }
}
