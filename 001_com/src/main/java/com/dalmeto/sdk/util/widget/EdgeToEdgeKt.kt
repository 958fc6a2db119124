/*
 * Makes a dialog or window draw behind the status bar. It sets the system UI flags, the light or
 * dark status icons, the status color, the background and the cutout mode. It then uses window
 * insets to push the content view back out from under the system bars and cutouts through margins.
 * The Dialog overload removes the title first and then hands the same arguments to the Window
 * overload.
 */
@file:JvmName("EdgeToEdgeKt")

package com.dalmeto.sdk.util.widget

import android.app.Dialog
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.dalmeto.sdk.util.onApplyWindowInset
import kotlin.math.max

fun Dialog.edgeToEdge(mode: StatusMode = StatusMode.LIGHT, statusColor: Int = Color.TRANSPARENT, background: Drawable = ColorDrawable(Color.WHITE)) {
    // The platform throws if a feature is requested after content is added, so call this before
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.edgeToEdge(mode, statusColor, background)
}

fun Window.edgeToEdge(mode: StatusMode = StatusMode.LIGHT, statusColor: Int = Color.TRANSPARENT, background: Drawable = ColorDrawable(Color.WHITE)) {
    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

    // Starts from the current flags so that unrelated bits set elsewhere are kept.
    var uiFlag = decorView.systemUiVisibility
    uiFlag = uiFlag or (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        uiFlag = if (mode == StatusMode.LIGHT) {
            uiFlag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Any mode other than LIGHT clears only the light-status bit, which gives light icons
            // on a dark bar.
            uiFlag and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
    decorView.systemUiVisibility = uiFlag
    statusBarColor = statusColor
    setBackgroundDrawable(background)

    // Attributes are reassigned so that the window applies the changed cutout mode.
    attributes = attributes.apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // R and later may extend into cutouts on every edge, while P and Q allow only the
            // short edges.
            layoutInDisplayCutoutMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            } else {
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
    }

    val content = findViewById<View>(android.R.id.content)
    // The content view's layoutParams are cast to MarginLayoutParams, so a parent with any other
    // params type throws here.
    content.onApplyWindowInset { insets ->
        val cutout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            insets.displayCutout?.run {
                Rect(
                    this.safeInsetLeft,
                    this.safeInsetTop,
                    this.safeInsetRight,
                    this.safeInsetBottom
                )
            } ?: Rect()
        } else {
            Rect()
        }
        // Each side takes the larger of the cutout safe inset and the system inset; for example, a
        // top cutout of 80 with a status bar of 63 gives a topMargin of 80.
        return@onApplyWindowInset (layoutParams as ViewGroup.MarginLayoutParams).apply {
            @Suppress("DEPRECATION")
            leftMargin = max(cutout.left, insets.systemWindowInsetLeft)
            topMargin = max(cutout.top, insets.systemWindowInsetTop)
            rightMargin = max(cutout.right, insets.systemWindowInsetRight)
            bottomMargin = max(cutout.bottom, insets.systemWindowInsetBottom)
        }
    }
}
