/*
 * Shows the consent layer inside a Dialog on the given Activity instead of a separate activity.
 * show proceeds only for an Activity context. It loads the URL into a CmpWebView, and the dialog
 * is built and shown once the page sends an open request. The dialog and the web view belong to
 * each instance, and the window is sized and styled from CmpUIConfig. A dismissal by the user
 * fires close callbacks through the dismiss listener. dismiss() removes that listener first, so a
 * teardown started by code does not report twice.
 */
package net.norrorel.sdk.consentlayer.ui.window

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import net.norrorel.sdk.common.CmpError
import net.norrorel.sdk.common.callbacks.CmpCallbackManager
import net.norrorel.sdk.common.callbacks.CmpLayerAppEventListenerInterface
import net.norrorel.sdk.common.utils.CmpLog
import net.norrorel.sdk.common.utils.UseCase
import net.norrorel.sdk.common.utils.isNotServerDomainHost
import net.norrorel.sdk.consentlayer.model.CmpConfig
import net.norrorel.sdk.consentlayer.model.CmpUIConfig
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEvent
import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpWebView

class CmpDialogWindowStrategy : CmpWindowStrategy {
    /**
     * Left set after dismiss, so onClose sees a dialog that is not showing rather than null.
     */
    private var dialog: Dialog? = null
    private var cmpWebView: CmpWebView? = null

    override fun show(context: Context, url: String, useCase: UseCase) {
        // Any other context is only logged, and no web view is created and no callback fires.
        if (context is Activity) {
            CmpLog.d("show Consent View in Dialog")
            initializeWebView(context, url, useCase)
        } else {
            CmpLog.e("Context provided is not an Activity context.")
        }
    }

    private fun initializeWebView(context: Context, url: String, useCase: UseCase) {
        cmpWebView = CmpWebView(context).apply {
            setServiceEnabled(true)
            // Initialize the webView with event listener
            initialize(object : CmpLayerAppEventListenerInterface {
                override fun onOpenRequest() {
                    // Initialize the dialog only once
                    val activity = context as? Activity
                    // An open request while the dialog is showing does nothing, so the open
                    // callback fires once per dialog shown.
                    if (activity != null) {
                        // Only set up the dialog if it isn't already showing
                        if (dialog == null || !dialog!!.isShowing) {
                            // Trigger the callback right before the dialog is setup
                            if (useCase == UseCase.NORMAL) {
                                CmpCallbackManager.triggerOpenCallback()
                            }

                            // Setup and display the dialog
                            setupDialog(activity)
                        }
                    } else {
                        CmpLog.e("Provided context is not an Activity context.")
                        return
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

    private fun setupDialog(activity: Activity) {
        // Width, height and gravity come from CmpUIConfig, and these params replace the window's
        // attributes below.
        val layoutParams = WindowManager.LayoutParams().apply {
            width = CmpUIConfig.width
            height = CmpUIConfig.height
            gravity = CmpUIConfig.positionGravity
        }

        dialog = Dialog(activity).apply {
            setContentView(createDialogView(activity))
            // Apply layout params and configurations to the window object
            window?.apply {
                // Assigned before windowAnimations is set, so the animation is written onto these
                // same params.
                this.attributes = layoutParams
                setCanceledOnTouchOutside(CmpUIConfig.isOutsideTouchable)

                if (!CmpUIConfig.isFocusable) {
                    addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                }
                if (!CmpUIConfig.isOutsideTouchable) {
                    // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows
                    // behind it.
                    addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                }

                attributes.windowAnimations = CmpUIConfig.getWindowAnimations()
                // Set custom background drawable
                CmpUIConfig.getBackgroundDrawable()?.let { setBackgroundDrawable(it) }
            }

            // Runs when the user closes the dialog, for example with back or an outside tap. It
            // reports a Close button event and a close callback, then tears down the web view.
            setOnDismissListener {
                dialog?.let {
                    CmpCallbackManager.triggerButtonClickedCallback(CmpButtonEvent.Close)
                    CmpCallbackManager.triggerCloseCallback()
                }
                dismiss()
            }
        }
        dialog?.show()
    }

    private fun createDialogView(activity: Activity): View {
        return FrameLayout(activity).apply {
            // The web view attaches itself to this full-size frame, which becomes the dialog's
            // content view.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Add the WebView in dialog layout
            cmpWebView?.addToParent(this)
        }
    }

    override fun dismiss() {
        dialog?.apply {
            // Cleared first so that this dismissal neither runs the listener's callbacks nor calls
            // back into this method.
            setOnDismissListener(null)
            dismiss()
            // Cancel the dialog if it is still showing
            if (isShowing) {
                cancel()
            }
        }

        cmpWebView?.let {
            // Remove webView from any parent
            val parent = it.parent as? ViewGroup
            // Detached from the frame before destruction.
            parent?.removeView(it)

            it.onDestroy()
            cmpWebView = null
        }
    }

    override fun onClose() {
        // A showing dialog reports close, while a hidden or never-created dialog reports that the
        // layer was not opened.
        dialog?.apply {
            if (isShowing) {
                CmpCallbackManager.triggerCloseCallback()
            } else {
                CmpCallbackManager.triggerNotOpenActionCallback()
            }
        } ?: run {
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
