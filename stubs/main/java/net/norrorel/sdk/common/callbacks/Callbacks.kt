/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.common.callbacks

import net.norrorel.sdk.common.CmpError
import net.norrorel.sdk.consentlayer.model.valueObjects.CmpButtonEvent

/** What the consent page asks of the app: to be shown, to be closed, or that it failed. */
interface CmpLayerAppEventListenerInterface {
    fun onOpenRequest()
    fun onCloseRequest()
    fun onError(error: CmpError, message: String)
}

fun interface OnOpenCallback {
    fun onConsentLayerOpened()
}

fun interface OnCloseCallback {
    fun onConsentLayerClosed()
}

fun interface OnNotOpenedCallback {
    fun onConsentLayerNotOpened()
}

fun interface OnErrorCallback {
    fun onErrorOccurred(type: CmpError, message: String)
}

fun interface OnButtonClickedCallback {
    fun onButtonClicked(event: CmpButtonEvent)
}

fun interface OnCheckIsConsentRequired {
    fun onCheckIsConsentRequired(isConsentRequired: Boolean)
}
