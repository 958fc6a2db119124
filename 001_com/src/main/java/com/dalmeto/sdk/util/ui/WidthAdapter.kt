/*
 * Rescales a context's display metrics so that the shorter screen side spans widthDp
 * density-independent pixels. The instance form applies its stored width, and the companion
 * function edits base.resources.displayMetrics in place.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context

import com.dalmeto.sdk.util.internal.UtilLog

import kotlin.jvm.JvmStatic
import kotlin.math.min

/**
 * 基于配置宽度进行适配
 * @param width 逻辑像素
 */
class WidthAdapter(private val width: Int) : UiAdapter {

    override fun adapt(base: Context) = adapt(base, width)

    companion object {

        /**
         * 适配上下文尺寸，密度为baseWidth转换。默认ui尺寸宽度为baseWidth dp，配置宽屏请使用系统值
         */
        @JvmStatic
        fun adapt(base: Context, widthDp: Int) {
            val displayMetrics = base.resources.displayMetrics

            // Zero or negative sizes are replaced with the window's size before the ratio is
            // computed.
            if (displayMetrics.widthPixels <= 0 || displayMetrics.heightPixels <= 0) {
                val windowMetrics = base.currentWindowMetrics()
                displayMetrics.widthPixels = windowMetrics.width
                displayMetrics.heightPixels = windowMetrics.height
                UtilLog.w("width adapt: apply windowMetrics ${windowMetrics}")
            }

            // Example: 1080 by 2340 pixels with widthDp 360 gives density 3.0, xdpi and ydpi 480,
            // and densityDpi 480. Because scaledDensity is set equal to density, the user's font
            // scale is not applied.
            val minWidth = min(displayMetrics.widthPixels, displayMetrics.heightPixels).toFloat()
            displayMetrics.density = minWidth / widthDp
            displayMetrics.scaledDensity = displayMetrics.density
            displayMetrics.xdpi = displayMetrics.density * 160
            displayMetrics.ydpi = displayMetrics.xdpi
            displayMetrics.densityDpi = displayMetrics.xdpi.toInt()
            UtilLog.i("width adapt: ${displayMetrics}")
        }
    }
}
