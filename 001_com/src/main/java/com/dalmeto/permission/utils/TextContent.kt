/*
 * Maps Android permission strings to localized dialog text from this module's string resources. A
 * title and a body are chosen per permission, and the agree and deny button labels stay the same
 * for every permission.
 */
package com.dalmeto.permission.utils

import android.Manifest
import android.content.Context

import com.dalmeto.lib.permission.R

/**
 * The two external-storage permissions and the two media permissions all share one storage title.
 * Any permission not listed here falls back to the default title; for example, RECORD_AUDIO gets
 * permission_default_title.
 */
fun getDialogTitle(context: Context, permission: String): String {
    return when(permission) {
        Manifest.permission.CAMERA -> context.getString(R.string.permission_camera_title)
        Manifest.permission.READ_EXTERNAL_STORAGE -> context.getString(R.string.permission_storage_title)
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> context.getString(R.string.permission_storage_title)
        Manifest.permission.READ_MEDIA_IMAGES -> context.getString(R.string.permission_storage_title)
        Manifest.permission.READ_MEDIA_VIDEO -> context.getString(R.string.permission_storage_title)
        Manifest.permission.POST_NOTIFICATIONS -> context.getString(R.string.permission_notification_title)
        else -> context.getString(R.string.permission_default_title)
    }
}

/**
 * Groups permissions exactly as getDialogTitle does, so a given permission always gets a title and
 * body from the same group.
 */
fun getDialogContent(context: Context, permission: String): String {
    return when(permission) {
        Manifest.permission.CAMERA -> context.getString(R.string.permission_camera_content)
        Manifest.permission.READ_EXTERNAL_STORAGE -> context.getString(R.string.permission_storage_content)
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> context.getString(R.string.permission_storage_content)
        Manifest.permission.READ_MEDIA_IMAGES -> context.getString(R.string.permission_storage_content)
        Manifest.permission.READ_MEDIA_VIDEO -> context.getString(R.string.permission_storage_content)
        Manifest.permission.POST_NOTIFICATIONS -> context.getString(R.string.permission_notification_content)
        else -> context.getString(R.string.permission_default_content)
    }
}

fun getDialogConfirmText(context: Context): String {
    return context.getString(R.string.permission_agree_permission)
}

fun getDialogDenyText(context: Context): String {
    return context.getString(R.string.permission_deny_permission)
}
