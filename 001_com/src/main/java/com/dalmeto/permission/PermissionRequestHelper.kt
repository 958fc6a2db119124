/*
 * Checks one runtime permission and, when needed, requests it, reporting the outcome through an
 * IPermissionMsgCallback. A Compliance record collects the inputs and the SDK levels from the
 * check result, and is marked granted on success. Control passes from checkPermission into its
 * callback, then possibly into requestPermission. That request is given a runnable that shows the
 * rationale text, and its completion handler dismisses the rationale.
 */
package com.dalmeto.permission

import android.Manifest
import androidx.core.app.NotificationManagerCompat
import com.dalmeto.permission.model.Compliance
import com.dalmeto.permission.model.PermissionResult
import com.dalmeto.permission.rational.Rationale
import com.dalmeto.sdk.util.activity

fun requestComplianceInner(
    permission: String?,
    rationale: String?,
    closeTransformPolicy: Int?,
    callback: IPermissionMsgCallback
) {
    val compliance = Compliance()
    compliance.permission = permission
    compliance.rationale = rationale
    compliance.closeTransformPolicy = closeTransformPolicy ?: 0
    // A null or empty permission ends early with code -4 before any check runs.
    if (permission.isNullOrEmpty()) {
        callback.result(-4)
        return
    }

    // The alias "notification" maps to POST_NOTIFICATIONS; any other string is passed through
    // unchanged.
    val tmpPermission = if ("notification" == permission) Manifest.permission.POST_NOTIFICATIONS else permission
    PermissionProcessor.checkPermission(
        activity,
        closeTransformPolicy ?: 0,
        tmpPermission,
        object : ICheckPermissionCallback {
            override fun callback(result: PermissionResult) {
                compliance.androidTargetSdkVersion = result.androidTargetSdkVersion
                compliance.androidOsSdkInt = result.androidOsSdkInt
                // -16: the permission can't be requested at runtime on this device
                if (-16 == result.ret) {
                    // For notifications, the result instead reflects whether notifications are
                    // enabled: 1 if enabled, 0 if not or if no activity is available.
                    if (Manifest.permission.POST_NOTIFICATIONS == tmpPermission) {
                        PermissionUtils.setRequests(activity, tmpPermission)
                        val activity = com.dalmeto.sdk.util.activity
                        val ret = if (activity != null) {
                            if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) 1
                            else 0
                        } else {
                            0
                        }
                        callback.result(ret)
                    } else {
                        callback.result(-16, "$permission is not supported")
                    }
                    return
                }

                // A nonzero check code is forwarded as is; otherwise response 1 means already
                // granted, and an earlier request yields 0 without asking again.
                if (result.ret != 0) {
                    callback.result(result.ret)
                } else if (1 == result.response) {
                    compliance.isGranted = true
                    callback.result(1)
                } else if (1 == result.isRequested) {
                    callback.result(0, "already requested from sdk")
                } else {
                    // Runs before the system prompt: the caller's rationale takes priority, else a
                    // per-permission default is used; nothing is shown if both are empty.
                    val callback1 = Runnable {
                        var rational = compliance.rationale
                        if (rational.isNullOrEmpty()) {
                            rational = Rationale.getRationale(activity, tmpPermission)
                        }
                        if (!rational.isNullOrEmpty()) {
                            Rationale.show(rational)
                        }
                    }
                    PermissionProcessor.requestPermission(activity, compliance.closeTransformPolicy, tmpPermission, callback1) { requestResult ->
                        Rationale.dismiss()
                        // A request result of 0 is reported as granted (1); any other value
                        // reports 0.
                        if (0 == requestResult) {
                            compliance.isGranted = true
                            callback.result(1)
                        } else {
                            callback.result(0)
                        }
                    }

                }
            }
        })
}
