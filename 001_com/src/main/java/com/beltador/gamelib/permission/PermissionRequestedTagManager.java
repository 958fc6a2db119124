/*
 * Keeps the "already requested" tags stored by PermissionUtils consistent between the storage and
 * media permission families around SDK level 33, checking both the app target and the device
 * level.
 */
package com.beltador.gamelib.permission;

import android.os.Build;

import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.PermissionUtils;

public class PermissionRequestedTagManager {
    /**
     * Storage permissions are tagged as a read/write pair only while either level is below 33.
     * Image and video are tagged as a pair only when both levels are 33 or higher. Other
     * permissions are left untouched.
     */
    static void setRequestForSpecialPermission(String permission) {
        int appTarget = AppUtil.getAppInfo().targetSdkVersion;
        int osVersion = Build.VERSION.SDK_INT;
        int newTargetSdkVersion = 33;
        if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission) || "android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
            if (appTarget < newTargetSdkVersion || osVersion < newTargetSdkVersion) {
                // 读写存储权限同时标记为已请求
                PermissionUtils.setRequests("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
            }
        }
        if ("android.permission.READ_MEDIA_IMAGES".equals(permission) || "android.permission.READ_MEDIA_VIDEO".equals(permission)) {
            if (appTarget >= newTargetSdkVersion && osVersion >= newTargetSdkVersion) {
                PermissionUtils.setRequests("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
            }
        }
    }

    static void migratePermissionRequestedTagOn33() {
        String[] all = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"};
        // 判断是否为升级场景
        int appTarget = AppUtil.getAppInfo().targetSdkVersion;
        int osVersion = Build.VERSION.SDK_INT;
        int newTargetSdkVersion = 33;
        boolean isUpgrade = appTarget >= newTargetSdkVersion && osVersion >= newTargetSdkVersion;
        // 赋予新权限相同的PermissionRequested
        boolean existOldRequest = PermissionUtils.hasRequested("android.permission.READ_EXTERNAL_STORAGE") || PermissionUtils.hasRequested("android.permission.WRITE_EXTERNAL_STORAGE");
        if (isUpgrade && existOldRequest) {
            // The write-storage result is preferred when that tag exists. It is then copied to all
            // five storage and media permissions: if WRITE was requested with result r, each of
            // the five gets r.
            int result = PermissionUtils.hasRequested("android.permission.WRITE_EXTERNAL_STORAGE") ? PermissionUtils.getRequestedResult("android.permission.WRITE_EXTERNAL_STORAGE") : PermissionUtils.getRequestedResult("android.permission.READ_EXTERNAL_STORAGE");
            PermissionUtils.setRequests(result, all);
        }
    }
}
