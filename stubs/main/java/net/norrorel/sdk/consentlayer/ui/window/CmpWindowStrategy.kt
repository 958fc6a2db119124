/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.consentlayer.ui.window

import android.content.Context
import net.norrorel.sdk.common.utils.UseCase

/** A window that shows the consent page: a dialog or an activity. */
interface CmpWindowStrategy {
    fun show(context: Context, url: String, useCase: UseCase)
    fun dismiss()
    fun onClose()
    fun onBackPressed(): Boolean
}
