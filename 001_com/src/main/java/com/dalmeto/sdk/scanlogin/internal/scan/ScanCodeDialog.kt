/*
 * Runs a camera QR-scan dialog: each decoded code is reported to the optional dispatcher and
 * passed, with nid, token and accountType, to a presenter that answers through the
 * ScanContract.View callbacks here. A successful scan opens an auth dialog whose events go through
 * the nested ScanCodeDispatcher, which dismisses this dialog once auth succeeds. Camera permission
 * is held in a rememberState property that onStateChanged reads to choose between the scanner and
 * the no-permission view. The camera preview starts when the window gains focus with permission
 * and is released on focus loss or onStop.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import android.Manifest
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmeto.sdk.qrcode.DecodeCallback
import com.dalmeto.sdk.qrcode.ErrorCallback
import com.dalmeto.sdk.qrcode.QrScan
import com.dalmeto.sdk.qrcode.QrScanView
import com.dalmeto.sdk.scanlogin.R
import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcher
import com.dalmeto.sdk.scanlogin.ScanLoginEventDispatcherWrapper
import com.dalmeto.sdk.scanlogin.internal.BaseScanStyleDialog
import com.dalmeto.sdk.scanlogin.internal.auth.ScanLoginAuthDialog
import com.dalmeto.sdk.scanlogin.permission.Permissions
import com.dalmeto.sdk.util.co.viewScope
import com.dalmeto.sdk.util.onClick
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.ui.ViewState
import com.dalmeto.sdk.util.ui.rememberState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ScanCodeDialog(
    private val ctx: Context,
    private val nid: String? = null,
    private val token: String? = null,
    private val accountType: Int = -1,
    private val dispatcher: ScanLoginEventDispatcher? = null,
    themeResId: Int = android.R.style.Theme_Black_NoTitleBar
) : BaseScanStyleDialog(ctx.lang(W), themeResId), ViewState, ScanContract.View {
    /**
     * Lazy, so the lookup runs only after onCreate has set the layout.
     */
    private val qrScanView: QrScanView by lazy {
        findViewById(R.id.pppc_scanlogin_scan)
    }
    private val noPermissionView: View by lazy {
        findViewById(R.id.pppc_scanlogin_nopermission)
    }
    private val pop: TextView by lazy {
        findViewById(R.id.pppc_scanlogin_pop)
    }
    private val back: View by lazy {
        findViewById(R.id.pppc_scanlogin_back)
    }
    /**
     * The parent of the window's built-in title view.
     */
    override val titleBar: ViewGroup by lazy {
        findViewById<View>(android.R.id.title).parent as ViewGroup
    }
    private val qrScan by lazy { QrScan(context, qrScanView) }
    private var isPermissionGranted: Boolean by rememberState(false)
    /**
     * Built on first use; it runs its work in the scan view's viewScope.
     */
    private val presenter: ScanContract.Presenter by lazy {
        ScanCodePresenter(
            this, dispatcher, qrScanView.viewScope
        )
    }

    /**
     * Converts dp to pixels, truncating: at density 2.625, getDp(2) is 5.25, which becomes 5.
     */
    private fun getDp(dp: Int): Int {
        val d = context.resources.displayMetrics.density
        return (d * dp).toInt()
    }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pppc_scanlogin_qr)
        // The ARGB literal is a Long because it exceeds Int range; toInt keeps the same 32 bits.
        qrScanView.setMaskColor(0x80000000.toInt())
        qrScanView.setFrameSize(0.71282053f)
        qrScanView.setFrameColor(0xFFF36864.toInt())
        qrScanView.setFrameThickness(getDp(2))
        qrScanView.setFrameCornersSize(getDp(30))
        // The dispatcher sees the raw format and text before the presenter receives the request.
        qrScan.setDecodeCallback(DecodeCallback { result ->
            dispatcher?.onScanResult(result.barcodeFormat.toString(), result.text)
            presenter.acceptScanText(
                ScanRequestData(
                    result.text, result.barcodeFormat.toString(), nid, token, accountType
                )
            )
        })
        qrScan.setErrorCallback(ErrorCallback {
            dispatcher?.onScanError(it)
        })
        back.onClick {
            dispatcher?.onScanBackClick()
            dismiss()
        }
    }

    /**
     * The auth dialog opens on top; this dialog stays open until ScanCodeDispatcher sees auth
     * succeed.
     */
    override fun onScanSuccess(qrcode: String, response: ScanResponse) {
        val scanDispatcher = dispatcher?.let { ScanCodeDispatcher(it, this) }
        ScanLoginAuthDialog(context, qrcode, nid, token, accountType, response, scanDispatcher)
            .show()
    }

    /**
     * The preview restarts so another code can be scanned after a failed attempt.
     */
    override fun onDisplayError(msg: String?) {
        pop(msg)
        qrScan.startPreview()
    }

    override fun onNetError() {
        pop(R.string.pppc_scanlogin_neterror)
        qrScan.startPreview()
    }

    override fun onStateChanged() {
        if (isPermissionGranted) {
            qrScanView.visibility = View.VISIBLE
            noPermissionView.visibility = View.GONE
        } else {
            qrScanView.visibility = View.GONE
            noPermissionView.visibility = View.VISIBLE
            pop(R.string.pppc_scanlogin_no_camera_permission)
            dispatcher?.onScanError(RuntimeException("Camera permission denied"))
        }
    }

    override fun onBackPressed() {
        dispatcher?.onScanCanceled()
        super.onBackPressed()
    }

    private fun pop(resId: Int) = pop(context.getString(resId))

    // Shows the message for three seconds, then clears it.
    private fun pop(text: CharSequence?) {
        pop.viewScope.launch {
            pop.text = text
            pop.visibility = View.VISIBLE
            delay(3000)
            pop.text = ""
            pop.visibility = View.GONE
        }
    }

    /**
     * On regaining focus, a permission granted while away is picked up; this path only ever sets
     * the flag to true.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            if (Permissions.hasPermission(context, Manifest.permission.CAMERA)) {
                isPermissionGranted = true
            }
            if (isPermissionGranted) qrScan.startPreview()
        } else {
            qrScan.releaseResources()
        }
    }

    override fun onStop() {
        super.onStop()
        qrScan.releaseResources()
    }

    /**
     * Records the permission at show time, so it can start out false.
     */
    override fun onShowing() {
        dispatcher?.onScanBegin()
        isPermissionGranted = Permissions.hasPermission(context, Manifest.permission.CAMERA)
    }

    override fun onClosing() {
        dispatcher?.onScanFinished()
        dispatcher?.onEnd()
    }

    /**
     * Wraps the caller's dispatcher and tracks the auth outcome; both flags reset at each
     * onAuthBegin.
     */
    private class ScanCodeDispatcher(
        val dispatcher: ScanLoginEventDispatcher,
        val dialog: ScanCodeDialog,
        override val id: String = dispatcher.id
    ) : ScanLoginEventDispatcherWrapper(dispatcher) {
        private var authSuccess = false
        private var authCanceled = false
        override fun onAuthBegin() {
            authSuccess = false
            authCanceled = false
            super.onAuthBegin()
        }

        override fun onAuthResponse(code: String, bffResult: com.dalmeto.sdk.bff.Result<Map<String, Any>>) {
            if (bffResult.error) {
                // Code -12 shows the network-error string; any other error shows bffResult.info,
                // which may be null.
                if (bffResult.code == -12) {
                    dialog.pop(R.string.pppc_scanlogin_neterror)
                } else {
                    dialog.pop(bffResult.info)
                }
            }
            super.onAuthResponse(code, bffResult)
        }

        override fun onAuthSuccess() {
            authSuccess = true
            super.onAuthSuccess()
            dialog.context.toast(R.string.pppc_scanlogin_authsuccess)
        }

        override fun onAuthCanceled() {
            authCanceled = true
            super.onAuthCanceled()
        }

        /**
         * The two checks are independent, and dismissing this dialog happens only after success.
         */
        override fun onAuthFinished() {
            super.onAuthFinished()
            if (authCanceled) {
                dispatcher.onScanBackFromAuth()
            }
            if (authSuccess) {
                dispatcher.onScanSuccess()
                dialog.dismiss()
            }
        }
    }

    companion object {
        /**
         * Base value passed to ctx.lang when building the dialog's context.
         */
        private const val W = 390
    }
}
