/*
 * Passes the outcome of the runtime permission dialog for request code 1121 to the callback stored
 * in TransferStation.permissionCallback, then clears that field so the callback is called at most
 * once per request. Every other IActivityCallback hook here has an empty body.
 */
package com.dalmeto.permission.service

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import com.dalmeto.permission.TransferStation
import com.dalmeto.sdk.core.api.IActivityCallback

class PermissionActivityCallback : IActivityCallback {
    override fun onRequestPermissionsResult(activity: Activity,requestCode: Int,
        permissions: Array<out String>,grantResults: IntArray,) {
        // Results for any other request code are ignored, and the stored callback is left in place
        // for a later 1121 result.
        if (requestCode != 1121) {
            return
        }
        val callback = TransferStation.permissionCallback
        if (permissions.isNotEmpty()) {
            // Only the first permission is checked, so a multi-permission request with results
            // [granted, denied] still reports 0.
            val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            val code = if (granted) 0 else -1// -1 代表已经被拒绝
            callback?.result(code)
        } else {
            // An empty permissions array reports -2, and the callback is still cleared below.
            callback?.result(-2) //error
        }
        //清除回调
        TransferStation.permissionCallback = null
    }

    /**
     * The remaining lifecycle hooks are required by the interface but do nothing for permission
     * handling.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration?) {
    }

    override fun onWindowFocusChanged(activity: Activity, hasFocus: Boolean) {
    }

    override fun onStart(activity: Activity) {
    }

    override fun onStop(activity: Activity) {
    }

    override fun onResume(activity: Activity) {
    }

    override fun onPause(activity: Activity) {
    }

    override fun onDestroy(activity: Activity) {
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
    }

    override fun onRestart(activity: Activity) {
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle?) {
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
