/*
 * Shows the consent layer by loading the URL into a CmpWebView and starting
 * CmpConsentLayerActivity when the page sends an open request. The activity reference and the web
 * view live in the companion, so all instances of this strategy share them. Close requests from
 * the page go to onClose, and errors go to dismiss. Both finish any recorded activity and destroy
 * the web view. Before that teardown, onClose reports a close callback if an activity is recorded,
 * and a not-opened callback if none is.
 */
package net.norrorel.sdk.consentlayer.ui.window

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import java.lang.ref.WeakReference
import net.norrorel.sdk.common.CmpError
import net.norrorel.sdk.common.callbacks.CmpCallbackManager
import net.norrorel.sdk.common.callbacks.CmpLayerAppEventListenerInterface
import net.norrorel.sdk.common.utils.CmpLog
import net.norrorel.sdk.common.utils.UseCase
import net.norrorel.sdk.common.utils.isNotServerDomainHost
import net.norrorel.sdk.consentlayer.model.CmpConfig
import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpConsentLayerActivity
import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpWebView

class CmpActivityWindowStrategy : CmpWindowStrategy {
    companion object {
        /**
         * Held weakly so a finished activity can still be garbage collected. Null means no consent
         * activity is recorded as open.
         */
        var currentActivity: WeakReference<Activity>? = null
        var cmpWebView: CmpWebView? = null
    }

    override fun show(context: Context, url: String, useCase: UseCase) {
        initializeWebView(context, url, useCase)
    }

    private fun initializeWebView(context: Context, url: String, useCase: UseCase) {
        cmpWebView = CmpWebView(context).apply {
            setServiceEnabled(true)
            initialize(object : CmpLayerAppEventListenerInterface {
                override fun onOpenRequest() {
                    // A non-null reference blocks a second launch, so repeated open requests start
                    // nothing while an activity is recorded.
                    if (currentActivity == null) {
                        val intent = Intent(context, CmpConsentLayerActivity::class.java)
                        context.startActivity(intent)
                        // Other use cases open the layer without firing the open callback.
                        if (useCase == UseCase.NORMAL) {
                            CmpCallbackManager.triggerOpenCallback()
                        }
                    }
                }

                override fun onCloseRequest() {
                    onClose()
                }

                override fun onError(error: CmpError, message: String) {
                    CmpCallbackManager.triggerErrorCallback(error, message)
                    CmpLog.e(error.toString())
                    dismiss()
                }
            }, url, useCase)
        }
    }

    override fun dismiss() {
        currentActivity?.get()?.finish()
        currentActivity = null

        cmpWebView?.let {
            // Remove webView from any parent
            val parent = it.parent as? ViewGroup
            // Detached before destruction so no view hierarchy keeps holding a destroyed web view.
            parent?.removeView(it)

            it.onDestroy()
            cmpWebView = null
        }
    }

    override fun onClose() {
        if (currentActivity != null) {
            CmpCallbackManager.triggerCloseCallback()
        } else {
            CmpCallbackManager.triggerNotOpenActionCallback()
        }
        dismiss()
    }

    override fun onBackPressed(): Boolean {
        cmpWebView?.let { webView ->
            if (webView.canGoBack() && "${webView.url}".isNotServerDomainHost(CmpConfig.domain)) {
                webView.goBack()
                return true
            }
            return false
        }
        return false
    }
}
