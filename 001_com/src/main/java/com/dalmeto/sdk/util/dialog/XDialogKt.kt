/*
 * Extension functions that set up a dialog's window. defaultSetting applies layout flags and a
 * transparent background. setWindowGravity positions the first content child and can make clicks
 * around that child cancel the dialog. contentCenter combines a full-screen window with centered
 * content. setWindowGravity reads the content frame, so it needs content set first.
 */
@file:JvmName("XDialogKt")

package com.dalmeto.sdk.util.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.isLandscape
import com.dalmeto.sdk.util.isSquire
import com.dalmeto.sdk.util.layoutFullscreen
import com.dalmeto.sdk.util.layoutNoLimits
import com.dalmeto.sdk.util.noTitle
import com.dalmeto.sdk.util.onClick

@JvmOverloads
fun Dialog.defaultSetting(requestFeature: Boolean = true) {
  window?.also {
    // Title removal and fullscreen apply only when isSquire or isLandscape reports true.
    if (it.isSquire() || it.isLandscape()) {
      // A feature request after content is added throws, so the failure is logged and layout goes
      // on.
      if (requestFeature) try {
        it.noTitle()
      } catch (e: Throwable) {
        UtilLog.w(e)
      }
      it.layoutFullscreen()
    }
    it.layoutNoLimits()
    it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
  }
}

@JvmOverloads
fun Dialog.setWindowGravity(gravity: Int, cancelable: Boolean = false) {
  window?.setGravity(gravity)
  (findViewById<View>(android.R.id.content) as ViewGroup).run {
    if (0 < childCount) {
      val child = getChildAt(0)
      (child.layoutParams as FrameLayout.LayoutParams).apply {
        this.gravity = gravity
        child.layoutParams = this
      }
      // swallow clicks on the content itself so only outside clicks cancel
      if (cancelable) child.onClick {}
    }
    // Clicks on the frame around the child land here and cancel the dialog.
    if (cancelable) onClick { cancel() }
  }
}

@JvmOverloads
fun Dialog.contentCenter(cancelable: Boolean = false) {
  // A full-screen window lets the transparent area around the content receive outside clicks.
  window?.setLayout(MATCH_PARENT, MATCH_PARENT)
  setWindowGravity(Gravity.CENTER, cancelable)
}
