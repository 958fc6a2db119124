/*
 * Routes a request to the compliance permission service instead of the system dialog.
 * requestPermissions stores the permissions, request code and activity in this singleton, finishes
 * the activity, and then asks the service on an IO coroutine once the activity is destroyed. The
 * service calls back through onSuccess or onFailed. Both go through onRequestPermissionsResult,
 * which gives every stored permission the same grant value, broadcasts it with the shared app
 * context, and finishes the stored activity if it is still reachable. Only one request is tracked
 * at a time, because a new call replaces the stored values.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import com.alibaba.fastjson.JSONObject
import com.beltador.gamelib.utils.PermissionUtils
import com.dalmeto.sdk.permissionapi.ICompliancePermissionCallback
import com.dalmeto.sdk.permissionapi.IPermissionService
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.risk.util.json
import com.dalmeto.sdk.scanlogin.internal.Slog
import com.dalmeto.sdk.scanlogin.permission.DefaultPermissionRequestPolicy
import com.dalmeto.sdk.scanlogin.permission.PermissionBroadcastReceiver
import com.dalmeto.sdk.util.context

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 通过合规权限服务申请权限, 结果以广播回传。
 */
object PermissionRequestPolicyXSDK : DefaultPermissionRequestPolicy(),
    ICompliancePermissionCallback {

    private fun readResolve(): Any = PermissionRequestPolicyXSDK

    override fun hasPermission(context: Context, perName: String): Boolean {
        return PermissionUtils.getPermissionInfo(perName).isGranted
    }

    override fun shouldRequestPermission(context: Context, perName: String): Boolean {
        // Always true, so PermissionRequestActivity always hands the request to requestPermissions
        // here.
        return true
    }

    /**
     * These are written by requestPermissions and read later by the service callbacks.
     */
    private var permissions: Array<String> = arrayOf()
    private var requestCode: Int = 0
    /**
     * The weak reference keeps the singleton from holding the activity alive.
     */
    private var activity: WeakReference<Activity>? = null

    override fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        this.permissions = permissions
        this.requestCode = requestCode
        this.activity = WeakReference(activity)
        activity.finish()
        GlobalScope.launch(Dispatchers.IO) {
            // Polls every 100 ms until the finished activity reports destroyed, and only then
            // contacts the service.
            while (activity.isDestroyed.not()) {
                delay(100)
            }
            // Only permissions[0] is sent, but the eventual result is applied to every stored
            // permission.
            XServiceManager.getServiceOrNull(IPermissionService::class.java)
                ?.requestCompliance(mapOf("permission" to permissions[0]).json, this@PermissionRequestPolicyXSDK)
        }
    }

    override fun onSuccess(retCode: Int, params: JSONObject?) {
        Slog.d("$retCode, $params")
        onRequestPermissionsResult(true)
    }

    override fun onFailed(errCode: Int, message: String?, params: JSONObject?) {
        Slog.d("$errCode, $message, $params")
        onRequestPermissionsResult(false)
    }

    private fun onRequestPermissionsResult(granted: Boolean) {
        // For example, on success with stored permissions ["CAMERA"] the broadcast carries [0],
        // PERMISSION_GRANTED; on failure it carries [-1].
        val grantResult = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        PermissionBroadcastReceiver.post(
            context,
            requestCode,
            permissions,
            permissions.map { grantResult }.toIntArray(),
        )
        // get() yields null once the activity has been collected, and then nothing is finished
        // here.
        activity?.get()?.finish()
    }
}
