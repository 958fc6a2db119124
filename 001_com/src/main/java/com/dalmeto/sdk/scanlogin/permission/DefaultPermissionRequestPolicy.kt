/*
 * A permission policy that checks grants with Context.checkSelfPermission and requests them
 * through Activity.requestPermissions. It always answers that a request should go ahead and does
 * nothing with the result.
 */
package com.dalmeto.sdk.scanlogin.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

/**
 * Asks the system for the permission every time, with no explanation first.
 */
open class DefaultPermissionRequestPolicy : PermissionRequestPolicy {

    override fun hasPermission(context: Context, perName: String): Boolean =
        context.checkSelfPermission(perName) == PackageManager.PERMISSION_GRANTED

    override fun shouldRequestPermission(context: Context, perName: String): Boolean = true

    override fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        activity.requestPermissions(permissions, requestCode)
    }

    /**
     * Left empty; since the class is open, subclasses can override it.
     */
    override fun onPermissionResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }
}
