/*
 * Shows a confirmation dialog for a scanned login QR code and sends the user's approve or cancel
 * choice to the backend for that code. onCreate fills the view from the ScanResponse: it sets the
 * client name and OS text, loads the icon off the main thread and adds one tip row per content
 * entry. Approving calls the auth endpoint, passes a map-typed copy of the result to the
 * dispatcher, then dismisses. The back and cancel buttons both go through onBackPressed, which
 * sends the cancel request and reports the cancellation.
 */
package com.dalmeto.sdk.scanlogin.internal.auth

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.scanlogin.R
import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcher
import com.dalmeto.sdk.scanlogin.internal.BaseScanStyleDialog
import com.dalmeto.sdk.scanlogin.internal.QrCodeService
import com.dalmeto.sdk.scanlogin.internal.scan.ScanResponse
import com.dalmeto.sdk.scanlogin.internal.scan.lang
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.co.viewScope

import java.net.URL

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

class ScanLoginAuthDialog(
    context: Context,
    private val qrcode: String,
    private val nid: String? = null,
    private val token: String? = null,
    private val accountType: Int = -1,
    private val scanResponse: ScanResponse = ScanResponse(),
    private val dispatcher: ScanLoginEventDispatcher? = null,
    themeResId: Int = android.R.style.Theme_Light_NoTitleBar,
) : BaseScanStyleDialog(context.lang(390), themeResId, true) {

    /**
     * The back button's parent serves as the title bar. These lazy lookups resolve only after
     * setContentView in onCreate.
     */
    override val titleBar: View by lazy { back.parent as View }

    private val back: View by lazy { findViewById(R.id.pppc_scanlogin_back) }
    private val login: View by lazy { findViewById(R.id.pppc_scanlogin_login) }
    private val cancel: View by lazy { findViewById(R.id.pppc_scanlogin_cancel) }
    private val info: TextView by lazy { findViewById(R.id.pppc_scanlogin_info) }
    private val icon: ImageView by lazy { findViewById(R.id.pppc_scanlogin_icon) }
    private val tips: ViewGroup by lazy { findViewById(R.id.pppc_scanlogin_tips) }

    /**
     * The scope belongs to the window's decor view, and the window!! call throws if the dialog has
     * no window yet.
     */
    private val scope: CoroutineScope
        get() = window!!.decorView.viewScope

    override fun onShowing() {
        dispatcher?.onAuthBegin()
    }

    override fun onClosing() {
        dispatcher?.onAuthFinished()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pppc_scanlogin_auth)
        back.onClick {
            dispatcher?.onAuthBackClick()
            // Both buttons use onBackPressed, so the cancel request and onAuthCanceled happen in
            // one place.
            onBackPressed()
        }
        cancel.onClick {
            dispatcher?.onAuthCancelClick()
            onBackPressed()
        }
        login.onClick {
            dispatcher?.onAuthAuthClick()
            scope.launch {
                // Throws inside the launched coroutine if no base URL was configured, so no auth
                // request is sent.
                val baseUrl = requireNotNull(Bff.client.builder.baseUrl) { "BffClient.Builder#setBaseUrl(String) no invocation" }
                val service = Bff.retrofit(baseUrl).create(QrCodeService::class.java)
                val response = withContext(Dispatchers.IO) { service.auth(qrcode, nid, token, accountType) }
                dispatcher?.let {
                    // Re-parse the response as a map-typed result for the listener
                    val converted: Result<Map<String, Any>>? = try {
                        // Turns the typed response into JSON and back into a generic map result.
                        // If that fails, the error is logged and onAuthResponse is skipped.
                        gson.fromJson(gson.toJson(response), object : TypeToken<Result<Map<String, Any>>>() {}.type)
                    } catch (e: Exception) {
                        RcLog.w(throwable = e)
                        null
                    }
                    converted?.let { c -> it.onAuthResponse(qrcode, c) }
                }
                // A failed response is reported as onAuthCanceled, and the dialog closes in both
                // cases.
                if (response.success) {
                    this@ScanLoginAuthDialog.toast(R.string.pppc_scanlogin_authsuccess)
                    dispatcher?.onAuthSuccess()
                } else {
                    dispatcher?.onAuthCanceled()
                }
                dismiss()
            }
        }
        scope.launch {
            // Any failure while fetching or decoding the icon, including a null URL, gives a null
            // bitmap, so the image view is left empty.
            icon.setImageBitmap(withContext(Dispatchers.IO) { runCatching { URL(scanResponse.clientIcon).openStream().use { s -> BitmapFactory.decodeStream(s) } }.getOrNull() })
        }
        // The format arguments are client name, login OS and a red colour string. A null name or
        // OS becomes an empty string.
        info.text = Html.fromHtml(context.getString(R.string.pppc_scanlogin_info, scanResponse.clientName ?: "", scanResponse.loginOs ?: "", "#ff0000"))
        scanResponse.contents?.forEach { content ->
            layoutInflater.inflate(R.layout.pppc_scanlogin_tip_item, tips, false).also {
                it.findViewById<TextView>(android.R.id.text1).apply {
                    text = content.text
                    setTextColor(content.getTextColor())
                }
                tips.addView(it)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The cancel request runs in the background. onAuthCanceled below is dispatched at once,
        // without waiting for it.
        scope.launch(co_dispatcher) {
            supervisorScope {
                val baseUrl = requireNotNull(Bff.client.builder.baseUrl) { "BffClient.Builder#setBaseUrl(String) no invocation" }
                val service = Bff.retrofit(baseUrl).create(QrCodeService::class.java)
                service.cancel(qrcode)
            }
        }
        dispatcher?.onAuthCanceled()
    }

    /**
     * Runs cancel calls on IO, and its handler prints any exception thrown by the request.
     */
    private val co_dispatcher =
        Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
}
