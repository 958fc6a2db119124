/*
 * Routes permission API calls by matching request.api against the route constants, and passes any
 * other api to SimpleRouter.accept. Each handler reads its input from request.params, or from
 * request.json for compliance. Each handler answers through the Callback with a RouterResponse
 * built from the same request. A missing or empty "permission" value is answered with ret -4 and a
 * message. The shorthand "notification" becomes POST_NOTIFICATIONS for checks and opens the app's
 * notification screen for settings. Checks and requests hand the work to PermissionProcessor and
 * respond from its callback, so the response can arrive after accept has returned.
 */
package com.dalmeto.permission.service

import android.Manifest
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.alibaba.fastjson.JSONObject
import com.dalmeto.permission.ICompliancePermissionCallback
import com.dalmeto.permission.PermissionProcessor
import com.dalmeto.permission.PermissionUtils
import com.dalmeto.permission.model.Compliance
import com.dalmeto.permission.model.OSInfo
import com.dalmeto.permission.utils.getTargetVersion
import com.dalmeto.permission.utils.PermissionCompatUtil
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.topActivity

class PermissionRouter : SimpleRouter() {

    companion object {
        const val TRANSFORM_POLICY_CLOSE_OPEN = 0
        const val CLOSE_TRANSFORM_POLICY_CLOSE = 1
    }

    /**
     * Returns true for every route handled here, even when the response is sent later from a
     * posted task or a processor callback.
     */
    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        when (request.api) {
            PERMISSION_REQUEST -> {
                requestPermission(request, callback)
                return true
            }
            PERMISSION_CHECK -> {
                checkPermission(request, callback)
                return true
            }
            PERMISSION_COMPLIANCE_REQUEST-> {
                requestComplianceInner(request, callback)
                return true
            }
            PERMISSION_SETTING -> {
                openSettings(request, callback)
                return true
            }
            PERMISSION_NOTIFICATION_SETTING -> {
                openNotificationSettings(request, callback)
                return true
            }
            PERMISSION_SHOULD_SHOW -> {
                shouldShowRationale(request, callback)
                return true
            }
        }
        // Any unmatched api is passed to the superclass, whose result decides whether the request
        // counts as handled.
        return super.accept(request, callback)
    }

    private fun shouldShowRationale(request: RouterRequest, callback: Callback) {
        val builder = RouterResponse.Builder().request(request)
        val responseBuilder = builder.ret(0)
        val permission: String? =
            request.params["permission"] as? String
        // A null, non-String or empty permission gets ret -4 and skips the rationale lookup.
        if (permission.isNullOrEmpty()) {
            val response = RouterResponse.Builder().request(request)
                .ret(-4).msg("permission value is null").build()
            callback.onResponse(response)
            return
        }
        val jo = JSONObject()
        // The rationale flag is returned under the "shouldShow" key with ret 0, computed against
        // the current activity.
        jo["shouldShow"] = PermissionUtils.shouldShowRequestPermissionRationale(
            activity, permission)
        callback.onResponse(responseBuilder.data(jo).build())

    }

    private fun openSettings(request: RouterRequest, callback: Callback) {
        val responseBuilder = RouterResponse.Builder().request(request).ret(0)
        // With no params at all, the general app settings open. With params, only permission
        // "notification" opens the notification screen, and any other value or a missing key falls
        // back to general settings. Both branches reply ret 0 right after launching, without
        // waiting for the user to come back.
        if (request.params.isEmpty()) {
            PermissionUtils.jumpSettings(activity)
            callback.onResponse(responseBuilder.build())
        } else {
            val permission = request.params["permission"]
            if ("notification" == permission) {
                //跳转到应用通知界面
                PermissionCompatUtil.openNotificationSettings(activity)
            } else {
                PermissionUtils.jumpSettings(activity)
            }
            callback.onResponse(responseBuilder.build())
        }
    }

    /**
     * Always replies ret 0 right after asking for the notification screen, whatever the result of
     * that call.
     */
    private fun openNotificationSettings(request: RouterRequest, callback: Callback) {
        val responseBuilder = RouterResponse.Builder().request(request).ret(0)
        PermissionCompatUtil.openNotificationSettings(activity)
        callback.onResponse(responseBuilder.build())
    }

    private fun checkPermission(request: RouterRequest, callback: Callback) {
        val permission: String? =
            request.params["permission"] as? String
        if (permission.isNullOrEmpty()) {
            val response = RouterResponse.Builder().request(request)
                .ret(-4).msg("permission value is null").build()
            callback.onResponse(response)
            return
        }
        // Defaults to 0 when the key is absent or the value is not an Int, so a Long or a String
        // also becomes 0.
        val closeTransformPolicy =
            request.params["closeTransformPolicy"] as? Int ?: 0
        var permissionStr = permission
        //需转换被检测权限
        if ("notification" == permission) {
            permissionStr = Manifest.permission.POST_NOTIFICATIONS
        }
        // If there is no activity or no window, nothing is posted, and this request never gets a
        // response.
        val activity = com.dalmeto.sdk.util.activity
        // The check runs 200 ms later on the decor view's thread, and the activity is read again
        // at that moment, not taken from the value captured above.
        activity?.window?.decorView?.postDelayed({
            val responseBuilder = RouterResponse.Builder().request(request).ret(0)
            PermissionProcessor.checkPermission(com.dalmeto.sdk.util.activity, closeTransformPolicy, permissionStr) {
                it?.let {
                    //通知权限结果转化处理
                    if (-16 == it.ret) {
                        if (Manifest.permission.POST_NOTIFICATIONS == permissionStr) {
                            com.dalmeto.sdk.util.activity?.let { current ->
                                //是否有权限
                                it.response = if (NotificationManagerCompat.from(current).areNotificationsEnabled()) 1 else 0
                                //是否请求过
                                it.isRequested = if (PermissionUtils.hasRequested(
                                        com.dalmeto.sdk.util.activity, permissionStr)) 1 else 0
                            }
                        }
                    }
                }
                // The processor result is attached as data even when it is null, and the response
                // keeps ret 0 either way.
                responseBuilder.data(it)
                callback.onResponse(responseBuilder.build())
            }
        }, 200)

    }

    private fun requestComplianceInner(request: RouterRequest, callback: Callback) {
        // Success and failure both reply ret 0 with params mapped to Compliance. Failure also adds
        // the message, and neither retCode nor errCode is forwarded to the caller.
        PermissionProcessor.requestCompliance(request.json, object : ICompliancePermissionCallback {

            override fun onSuccess(retCode: Int, params: JSONObject?) {
                val complianceRet: Compliance? = params?.toJavaObject(Compliance::class.java)
                val responseBuilder = RouterResponse.Builder().request(request)
                    .ret(0).data(complianceRet)
                callback.onResponse(responseBuilder.build())
            }
            override fun onFailed(errCode: Int, message: String?, params: JSONObject?) {
                val complianceRet: Compliance? = params?.toJavaObject(Compliance::class.java)
                val responseBuilder = RouterResponse.Builder().request(request)
                    .ret(0).data(complianceRet).msg(message)
                callback.onResponse(responseBuilder.build())
            }
        })
    }

    private fun convertToCompliance(params: Map<String, Any>): Compliance {
        val compliance = Compliance()
        compliance.permission = params["permission"] as? String
        compliance.rationale = params["rationale"] as? String
        compliance.closeTransformPolicy =
            (params["closeTransformPolicy"] as? Int) ?: 0
        return compliance
    }

    private fun requestPermission(request: RouterRequest, callback: Callback) {
        // A missing or non-String value becomes "" and is rejected with ret -4 below.
        val permission = request.params["permission"] as? String ?: ""
        if (permission.isEmpty()) {
            val response = RouterResponse.Builder().request(request)
                .ret(-4).msg("permission value is null").build()
            callback.onResponse(response)
            return
        }
        val closeTransformPolicy =
            request.params["closeTransformPolicy"] as? Int ?: 0
        // The target SDK is filled in only when an activity exists, while the device SDK_INT is
        // always recorded. Both go back as response data.
        val osInfo = OSInfo().apply {
            activity?.let {
                this.androidTargetSdkVersion = getTargetVersion(it)
            }
            this.androidOsSdkInt = Build.VERSION.SDK_INT
        }
        // The request is made on topActivity, not on the activity used for the target SDK. The
        // processor's integer result becomes the response ret.
        PermissionProcessor.requestPermission(topActivity, closeTransformPolicy, permission, null) {
            val response = RouterResponse.Builder().ret(it).request(request).data(osInfo).build()
            callback.onResponse(response)
        }
    }

}
