/*
 * Holds the permission name strings shared by the support check, the status check and the request
 * code; OLD_NOTIFICATION is the legacy key that requestCompliance rewrites to POST_NOTIFICATIONS
 * before checking.
 */
package com.dalmeto.permission;

public interface PermissionConstants {
    String POST_NOTIFICATIONS = "android.permission.POST_NOTIFICATIONS";
    String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";
    String READ_MEDIA_VIDEO = "android.permission.READ_MEDIA_VIDEO";
    String READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO";
    /**
     * 旧的通知权限字段
     */
    String OLD_NOTIFICATION = "notification";
}
