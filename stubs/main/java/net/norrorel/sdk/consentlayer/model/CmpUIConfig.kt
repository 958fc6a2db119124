/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.consentlayer.model

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup

object CmpUIConfig {
    var uiStrategy: CmpUIStrategy = CmpUIStrategy.ACTIVITY
    var isFocusable: Boolean = true
    var isOutsideTouchable: Boolean = false
    var width: Int = ViewGroup.LayoutParams.MATCH_PARENT
    var height: Int = ViewGroup.LayoutParams.MATCH_PARENT
    var positionGravity: Int = Gravity.CENTER
    private var windowAnimations: Int = 0
    private var backgroundDrawable: Drawable? = null

    fun getWindowAnimations(): Int = windowAnimations

    fun getBackgroundDrawable(): Drawable? = backgroundDrawable
}
