/*
 * Builds a WindowMetrics for the context's window, starting from the resources' display metrics.
 * On Android R and later, it clamps those metrics to the context's display when one is available.
 * A size that is still not positive falls back to the window manager's current bounds on R and
 * later, or to the default display's size before R. Every result uses the default density rather
 * than the density in dm.
 */
@file:JvmName("WindowMetricsKt")

package com.dalmeto.sdk.util.ui

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import com.dalmeto.sdk.util.context.windowManager
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.tryGet

/**
 * 获取当前设备的窗口信息
 */
fun Context.currentWindowMetrics(): WindowMetrics {
    val dm = resources.displayMetrics
    // A fresh DisplayMetrics reset to defaults supplies the density, so any density override in dm
    // is ignored.
    val defaults = DisplayMetrics().also {
        it.setToDefaults()
    }
    @Suppress("DEPRECATION")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // A context without a display throws here, and then dm is used without this clamp.
        tryGet { display }?.let {
            if (it.displayId == Display.DEFAULT_DISPLAY) {
                UtilLog.d("Metrics default display: w${it.width}, h${it.height}")
            } else {
                UtilLog.d("Metrics current display(id=${it.displayId}, name=${it.name}): w${it.width}, h${it.height}")
            }
            UtilLog.d("dm: $dm")
            // dm is changed in place; for example, dm 1080x2400 on a 1080x2340 display becomes
            // 1080x2340.
            dm.widthPixels = dm.widthPixels.coerceAtMost(it.width)
            dm.heightPixels = dm.heightPixels.coerceAtMost(it.height)
            // If the clamp leaves zero or less, the display's own size is used instead.
            if (dm.widthPixels <= 0) {
                dm.widthPixels = it.width
            }
            if (dm.heightPixels <= 0) {
                dm.heightPixels = it.height
            }
        }
    }
    // Only a width or height of zero or less reaches the window-manager fallbacks below.
    if (dm.widthPixels > 0 && dm.heightPixels > 0) {
        return WindowMetrics(dm.widthPixels, dm.heightPixels, defaults.density)
    }
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val info = windowManager.currentWindowMetrics
        WindowMetrics(
            info.bounds.width(),
            info.bounds.height(),
            defaults.density
        )
    } else {
        @Suppress("DEPRECATION")
        val display = windowManager.defaultDisplay
        @Suppress("DEPRECATION")
        WindowMetrics(
            display.width,
            display.height,
            defaults.density
        )
    }
}
