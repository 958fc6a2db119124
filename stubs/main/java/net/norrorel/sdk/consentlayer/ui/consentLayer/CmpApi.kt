/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.consentlayer.ui.consentLayer

import android.content.Context
import net.norrorel.sdk.common.callbacks.CmpLayerAppEventListenerInterface
import net.norrorel.sdk.common.utils.UseCase

/** Runs one consent request in a web view that is not shown, until cleanupWebView. */
object CmpApi {
    private var webView: CmpWebView? = null

    fun executeRequest(context: Context, url: String, listener: CmpLayerAppEventListenerInterface, useCase: UseCase) {
        cleanupWebView()
        webView = CmpWebView(context).apply {
            setServiceEnabled(true)
            initialize(listener, url, useCase)
        }
    }

    fun cleanupWebView() {
        webView?.onDestroy()
        webView = null
    }
}
