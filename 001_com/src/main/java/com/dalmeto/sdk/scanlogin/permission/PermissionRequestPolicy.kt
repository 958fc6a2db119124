/*
 * Strategy that PermissionRequestActivity uses to check, decide on, issue and finish a permission
 * request. It is Serializable so it can travel in the activity's launch intent.
 */
package com.dalmeto.sdk.scanlogin.permission

import android.app.Activity
import android.content.Context

import java.io.Serializable

interface PermissionRequestPolicy : Serializable {

    fun hasPermission(context: Context, perName: String): Boolean

    fun shouldRequestPermission(context: Context, perName: String): Boolean

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int)

    fun onPermissionResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray)

}
