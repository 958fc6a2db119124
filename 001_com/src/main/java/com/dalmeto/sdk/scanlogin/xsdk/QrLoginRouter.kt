/*
 * Routes the QR login API to a scan-login session that uses credentials from the current PCUser
 * and the top activity as context. Before starting, scanLogin attaches two listeners to ScanLogin.
 * One maps outcomes to RouterResponse codes: 0 for success, -2 for cancel, and -1 with the error
 * message. The other is a QrLoginReport that forwards analytics to reportAction. Both listeners
 * detach themselves in onEnd.
 */
package com.dalmeto.sdk.scanlogin.xsdk

import android.content.Context
import com.beltador.gamelib.Plugin.PCUser
import com.beltador.gamelib.echotracker.DataTracker
import com.beltador.gamelib.model.bean.AuthLoginResult
import com.beltador.gamelib.utils.PcActivityManager
import com.dalmeto.sdk.core.InitServiceRouter
import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.scanlogin.ScanLogin
import com.dalmeto.sdk.scanlogin.SimpleScanLoginListener
import com.dalmeto.sdk.scanlogin.permission.PermissionRequestPolicy

@Task(name = "SCAN", depends = ["PSDKLogin"])
object QrLoginRouter : InitServiceRouter() {
    override fun onInit(config: Map<String, Any>) {
    }

    /**
     * Only this exact API string is handled here, which returns true. Any other request is left to
     * the base router.
     */
    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        if (request.api == "papersdk://api/qrcode/login") {
            scanLogin4PSDK(request, callback)
            return true
        }
        return super.accept(request, callback)
    }

    @JvmStatic
    fun scanLogin4PSDK(request: RouterRequest, callback: Callback) {
        val pcUser = PCUser.getInstance()
        // When no auth object exists, a default AuthLoginResult supplies nid, token and account
        // type, so the scan still starts.
        val authResult = pcUser.auth ?: AuthLoginResult()
        val context = PcActivityManager.getTopActivity()
        scanLogin(
            context,
            authResult.nid,
            authResult.token,
            authResult.accounttype,
            requestPolicy = QrLoginPermissionRequestPolicy(),
            request = request,
            reportAction = { DataTracker.track("ClientUIEvent", it) },
            callback = callback
        )
    }

    @JvmStatic
    fun scanLogin(
        context: Context,
        nid: String?,
        token: String?,
        accountType: Int,
        requestPolicy: PermissionRequestPolicy? = null,
        request: RouterRequest,
        reportAction: (Map<String, Any?>) -> Unit = {},
        callback: Callback
    ) {
        val reportListener = QrLoginReport(reportAction)
        // A back click and a cancel both answer -2 with "cancel". Only success, back, cancel and
        // error produce a router response, and onEnd sends none.
        val callbackListener = object : SimpleScanLoginListener() {
            override fun onScanSuccess(id: String) {
                callback.onResponse(RouterResponse.create(request, 0))
            }

            override fun onScanBackClick(id: String) {
                callback.onResponse(RouterResponse.create(request, -2, "cancel"))
            }

            override fun onScanCanceled(id: String) {
                callback.onResponse(RouterResponse.create(request, -2, "cancel"))
            }

            override fun onError(id: String, e: Throwable) {
                callback.onResponse(RouterResponse.create(request, -1, e.message))
            }

            override fun onEnd(id: String) {
                // Removing both listeners here relies on reportListener being captured from the
                // enclosing call.
                ScanLogin.removeScanLoginListener(this)
                ScanLogin.removeScanLoginListener(reportListener)
            }
        }
        // Both listeners are registered before start, so they receive callbacks from the very
        // beginning of the session.
        ScanLogin.addScanLoginListener(callbackListener)
        ScanLogin.addScanLoginListener(reportListener)
        ScanLogin.start(
            context,
            nid,
            token,
            accountType,
            requestPolicy
        )
    }
}
