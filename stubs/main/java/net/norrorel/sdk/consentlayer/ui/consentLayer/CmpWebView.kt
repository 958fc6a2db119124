/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.consentlayer.ui.consentLayer

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import net.norrorel.sdk.common.callbacks.CmpCallbackManager
import net.norrorel.sdk.common.callbacks.CmpLayerAppEventListenerInterface
import net.norrorel.sdk.common.utils.UseCase
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEvent
import net.norrorel.sdk.consentlayer.service.CmpConsentService

/**
 * The consent page. For NORMAL it shows the page and asks to be opened; a button on it stores the
 * choice, reports the button and asks to be closed. For DRY and CHECKANDOPEN it only answers
 * whether the page must be shown: yes while no choice is stored.
 */
@SuppressLint("SetJavaScriptEnabled")
class CmpWebView(context: Context) : WebView(context) {
    private val handler = Handler(Looper.getMainLooper())
    private var serviceEnabled = false
    private var listener: CmpLayerAppEventListenerInterface? = null

    /** Only an enabled page reports its buttons. */
    fun setServiceEnabled(enabled: Boolean) {
        serviceEnabled = enabled
    }

    fun initialize(listener: CmpLayerAppEventListenerInterface, url: String, useCase: UseCase) {
        this.listener = listener
        val consentRequired = CmpConsentService(context).getCmpString() == null
        if (useCase != UseCase.NORMAL) {
            handler.post { if (consentRequired) listener.onOpenRequest() else listener.onCloseRequest() }
            return
        }
        settings.javaScriptEnabled = true
        addJavascriptInterface(Buttons(), JS_NAME)
        loadDataWithBaseURL(url, PAGE, "text/html", "utf-8", null)
        handler.post { this.listener?.onOpenRequest() }
    }

    fun addToParent(parent: ViewGroup) {
        (this.parent as? ViewGroup)?.removeView(this)
        parent.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun onDestroy() {
        listener = null
        removeJavascriptInterface(JS_NAME)
        destroy()
    }

    private fun press(event: CmpButtonEvent) {
        val listener = listener?.takeIf { serviceEnabled } ?: return
        CmpConsentService(context).saveConsent(event)
        CmpCallbackManager.triggerButtonClickedCallback(event)
        listener.onCloseRequest()
    }

    /** What the page's buttons call; page calls arrive off the main thread. */
    inner class Buttons {
        @JavascriptInterface
        fun acceptAll() {
            handler.post { press(CmpButtonEvent.AcceptAll) }
        }

        @JavascriptInterface
        fun rejectAll() {
            handler.post { press(CmpButtonEvent.RejectAll) }
        }

        @JavascriptInterface
        fun close() {
            handler.post { press(CmpButtonEvent.Close) }
        }
    }

    private companion object {
        const val JS_NAME = "cmp"
        const val PAGE = """<html><body style="font-family:sans-serif;background:#FFFFFF;color:#202020;padding:16px">
<h3>Privacy settings</h3>
<p>This app and its partners store and read data on your device for analytics and ads. Choose whether you agree.</p>
<button style="background:#2E7D32;color:#FFFFFF;padding:12px;border:0;margin:4px" onclick="cmp.acceptAll()">Accept all</button>
<button style="background:#616161;color:#FFFFFF;padding:12px;border:0;margin:4px" onclick="cmp.rejectAll()">Reject all</button>
<button style="background:#FFFFFF;color:#202020;padding:12px;border:1px solid #202020;margin:4px" onclick="cmp.close()">Close</button>
</body></html>"""
    }
}
