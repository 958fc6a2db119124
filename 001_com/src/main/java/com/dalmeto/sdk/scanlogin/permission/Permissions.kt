/*
 * Checks a permission through a policy and, when it is missing, starts the request activity with
 * the permission, request code and policy as extras. It then waits for that activity's broadcast.
 * A receiver registered on the application context matches the request code, unregisters itself
 * and runs the callback. defaultPolicy is used unless the caller passes a policy.
 */
package com.dalmeto.sdk.scanlogin.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import kotlin.reflect.KProperty

/**
 * Runtime permission requests through [PermissionRequestActivity]; the result comes back by a
 * package-local broadcast.
 */
object Permissions {
    private const val DEFAULT_REQUEST_CODE = 0x1234

    @JvmStatic
    var defaultPolicy: PermissionRequestPolicy = DefaultPermissionRequestPolicy()

    /**
     * Lets a property stand for [defaultPolicy].
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>): PermissionRequestPolicy = defaultPolicy

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: PermissionRequestPolicy) {
        defaultPolicy = value
    }

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean = defaultPolicy.hasPermission(context, permission)

    /**
     * Calls [onDone] at once when the permission is held, else once the user has answered.
     */
    @JvmStatic
    @JvmOverloads
    fun request(
        context: Context,
        permission: String,
        requestCode: Int = DEFAULT_REQUEST_CODE,
        policy: PermissionRequestPolicy = defaultPolicy,
        onDone: () -> Unit
    ) {
        // If the permission is already granted, no activity or receiver is created.
        if (policy.hasPermission(context, permission)) {
            onDone()
            return
        }
        val app = context.applicationContext
        // Results with another request code leave this receiver registered; onDone runs whether or
        // not the permission was granted.
        val receiver = PermissionBroadcastReceiver { r, code, _, _ ->
            if (code == requestCode) {
                app.unregisterReceiver(r)
                onDone()
            }
        }
        val filter = IntentFilter(PermissionBroadcastReceiver.ACTION)
        // From API 33 a receiver must state whether it is exported; NOT_EXPORTED limits it to
        // broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            app.registerReceiver(receiver, filter)
        }
        val intent = Intent(context, PermissionRequestActivity::class.java)
            .putExtra("permission", permission)
            .putExtra("request_code", requestCode)
            .putExtra("request_policy", policy)
        // Starting an activity from a non-activity context needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
