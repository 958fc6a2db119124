/*
 * Screen and view sizing helpers: dp-to-pixel conversion, applying dp sizes to a view's layout
 * params, reordering colour strings and a tablet check. configSize and configScaledSize both
 * convert dp through dpInt; the scaled variant runs inside post so that measured sizes exist when
 * it falls back to them.
 */
package com.dalremex.share.core.util

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import com.dalmeto.sdk.util.application

import kotlin.math.pow
import kotlin.math.sqrt

fun getScreenSize(context: Context): IntArray {
    val screenSize = IntArray(2)
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = windowManager.defaultDisplay
    val displayMetrics = DisplayMetrics()
    display.getMetrics(displayMetrics)
    screenSize[0] = displayMetrics.widthPixels
    screenSize[1] = displayMetrics.heightPixels
    return screenSize
}

fun Int.dpInt(context: Context): Int = dpFloat(context).toInt()

fun Int.dpFloat(context: Context): Float {
    val scale = context.resources.displayMetrics.density
    // The added 0.5 makes the truncation in dpInt round to nearest; e.g. 3 dp at density 2.625
    // gives 8.375, which dpInt turns into 8.
    return this * scale + 0.5f
}

fun View.configSize(width: Int, height: Int) {
    // A non-positive width or height leaves the layout params untouched.
    if (width > 0 && height > 0) {
        val w = width.dpInt(context)
        val h = height.dpInt(context)
        val params = layoutParams
        params.width = w
        params.height = h
        // Assigning layoutParams goes through setLayoutParams, which requests a new layout.
        layoutParams = params
    }
}

fun View.configScaledSize(width: Int, height: Int, scale: Float) {
    post {
        var realWidth = (width.dpInt(context) * scale).toInt()
        var realHeight = (height.dpInt(context) * scale).toInt()
        // If either dp size is non-positive, both dimensions come from the measured size times
        // scale, e.g. measured 200x100 with scale 0.5 gives 100x50.
        if (width <= 0 || height <= 0) {
            realWidth = (measuredWidth * scale).toInt()
            realHeight = (measuredHeight * scale).toInt()
        }
        val params = layoutParams
        params.width = realWidth
        params.height = realHeight
        layoutParams = params
    }
}

fun getFormatColor(color: String): String? {
    return try {
        // Turns #RRGGBBAA into #AARRGGBB, e.g. "#11223344" becomes "#44112233"; strings of any
        // other length are returned unchanged.
        if (color.length != 9) color
        else {
            val colorStr = color.subSequence(1, 7)
            val alphaStr = color.subSequence(7, color.length)
            "#$alphaStr$colorStr"
        }
    } catch (ignored: Throwable) {
        null
    }
}

fun isPad(): Boolean {
    val application = application
    // Infix and binds tighter than >=, so the masked size class is compared, and both LARGE and
    // XLARGE count as a pad.
    val isLargeSize = application.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    if (isLargeSize) return true
    // 兜底：用物理尺寸（对角线英寸）判断大屏
    val wm = application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val metrics = DisplayMetrics()
    display.getMetrics(metrics)
    // These hold squared inch extents; e.g. 1200x1920 pixels at 240 dpi is 5 by 8 inches, so the
    // diagonal is sqrt(25 + 64), about 9.4, which passes the 7-inch test.
    val widthInches = (metrics.widthPixels / metrics.xdpi).pow(2f)
    val heightInches = (metrics.heightPixels / metrics.ydpi).pow(2f)
    val diagonal = sqrt(widthInches + heightInches)
    return diagonal >= 7.0
}
