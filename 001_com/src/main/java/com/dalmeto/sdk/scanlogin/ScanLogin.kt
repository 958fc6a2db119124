/*
 * Entry point for scan login, holding a global list of ScanLoginListener objects. start takes or
 * builds an event dispatcher and signals onStart. It then either reports a missing nid or token as
 * onError followed by onEnd, or requests camera permission and shows ScanCodeDialog. A failure
 * while building or showing the dialog also ends with onError then onEnd.
 */
package com.dalmeto.sdk.scanlogin

import android.Manifest
import android.content.Context
import com.dalmeto.sdk.scanlogin.internal.scan.ScanCodeDialog
import com.dalmeto.sdk.scanlogin.permission.PermissionRequestPolicy
import com.dalmeto.sdk.scanlogin.permission.Permissions
import com.dalmeto.sdk.util.toast
import kotlinx.coroutines.GlobalScope

object ScanLogin {
    @JvmStatic
    var permissionRequestPolicy: PermissionRequestPolicy by Permissions

    private val listeners = mutableListOf<ScanLoginListener>()
    /**
     * Returns a copy, so a dispatcher built from it does not see listeners added or removed later.
     */
    @JvmStatic
    val scanLoginListeners: List<ScanLoginListener>
        get() = listeners.toList()

    @JvmStatic
    fun addScanLoginListener(listener: ScanLoginListener) = listeners.add(listener)
    @JvmStatic
    fun removeScanLoginListener(listener: ScanLoginListener) { listeners.remove(listener) }

    @JvmOverloads
    @JvmStatic
    fun start(context: Context, nid: String? = null, token: String? = null, accountType: Int = -1, requestPolicy: PermissionRequestPolicy? = null, loginEventDispatcher: ScanLoginEventDispatcher? = null) {
        val dispatcher = loginEventDispatcher ?: ScanLoginEventDispatcher.create(listeners = scanLoginListeners, scope = GlobalScope)
        dispatcher.onStart()
        // The flow goes on only when both nid and token are non-null; otherwise the user gets a
        // toast and the error ends the run.
        val error: Throwable? =
        if (nid != null && token != null) {
            null
        } else {
            context.toast(R.string.pppc_scanlogin_nologin)
            RuntimeException("no login")
        }
        if (error != null) {
            dispatcher.onError(error)
            dispatcher.onEnd()
            return
        }
        Permissions.request(context, Manifest.permission.CAMERA, policy = requestPolicy ?: Permissions.defaultPolicy) {
            try {
                ScanCodeDialog(context, nid, token, accountType, dispatcher).show()
            }
            catch (e: Throwable) {
                dispatcher.onError(e)
                dispatcher.onEnd()
            }
        }
    }
}
