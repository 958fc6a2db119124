/*
 * Policy backed by the request records in PermissionUtils. A permission is requested only if it is
 * not yet recorded as requested. Before the default request runs, a rationale may be shown. When
 * the result arrives, the rationale is dismissed and the permissions are recorded. This makes
 * later shouldRequestPermission calls return false, so the activity reports a denial without
 * asking again.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import android.app.Activity
import android.content.Context

import com.beltador.gamelib.utils.PermissionUtils
import com.beltador.gamelib.utils.rationale.Rationale
import com.dalmeto.sdk.scanlogin.permission.DefaultPermissionRequestPolicy

object PermissionRequestPolicyPSDK : DefaultPermissionRequestPolicy() {

    /**
     * Deserializing from the intent extra returns this singleton instead of a separate instance.
     */
    private fun readResolve(): Any = PermissionRequestPolicyPSDK

    override fun hasPermission(context: Context, perName: String): Boolean {
        return PermissionUtils.getPermissionInfo(perName).isGranted
    }

    override fun shouldRequestPermission(context: Context, perName: String): Boolean {
        return PermissionUtils.getPermissionInfo(perName).isRequested.not()
    }

    override fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        // Only the first permission's rationale is looked up, and nothing is shown when it is
        // null.
        val rationale = Rationale.getRationale(permissions[0])
        if (rationale != null) {
            Rationale.show(rationale)
        }
        super.requestPermissions(activity, permissions, requestCode)
    }

    override fun onPermissionResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Rationale.dismiss()
        //记下已申请过的权限
        PermissionUtils.setRequests(*permissions)
    }
}
