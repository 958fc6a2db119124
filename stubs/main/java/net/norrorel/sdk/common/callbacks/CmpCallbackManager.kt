/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.common.callbacks

import net.norrorel.sdk.common.CmpError
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEvent

/** Holds the app's callbacks and hands each event to the one registered for it. */
object CmpCallbackManager {
    private var openCallback: OnOpenCallback? = null
    private var closeCallback: OnCloseCallback? = null
    private var notOpenedCallback: OnNotOpenedCallback? = null
    private var errorCallback: OnErrorCallback? = null
    private var buttonClickedCallback: OnButtonClickedCallback? = null

    fun setCallbacks(
        open: OnOpenCallback?,
        close: OnCloseCallback?,
        notOpened: OnNotOpenedCallback?,
        error: OnErrorCallback?,
        buttonClicked: OnButtonClickedCallback?,
    ) {
        openCallback = open
        closeCallback = close
        notOpenedCallback = notOpened
        errorCallback = error
        buttonClickedCallback = buttonClicked
    }

    fun triggerOpenCallback() {
        openCallback?.onConsentLayerOpened()
    }

    fun triggerCloseCallback() {
        closeCallback?.onConsentLayerClosed()
    }

    fun triggerNotOpenActionCallback() {
        notOpenedCallback?.onConsentLayerNotOpened()
    }

    fun triggerErrorCallback(type: CmpError, message: String) {
        errorCallback?.onErrorOccurred(type, message)
    }

    fun triggerButtonClickedCallback(event: CmpButtonEvent) {
        buttonClickedCallback?.onButtonClicked(event)
    }
}
