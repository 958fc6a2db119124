/*
 * Caps the layout area on wide screens: when the window's smallest width is at least TRIM_WIDTH
 * (600dp), both width and height pixels become trimDp times the window density, and a negative
 * trimDp leaves the metrics unchanged.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context

import com.dalmeto.sdk.util.internal.UtilLog

class TrimAdapter(private val trim: Int) : UiAdapter {

    override fun adapt(base: Context) = adapt(base, trim)

    companion object {
        fun adapt(base: Context, trimDp: Int = 400) {
            if (trimDp < 0) {
                return
            }

            val metrics = base.currentWindowMetrics()
            UtilLog.d("trim adapt: ${metrics}")

            val dm = base.resources.displayMetrics
            if (metrics.smallestDp >= TRIM_WIDTH) {
                // Example: trimDp 400 at density 2.5 gives a square area of 1000 by 1000 pixels.
                dm.widthPixels = (trimDp * metrics.density).toInt()
                dm.heightPixels = dm.widthPixels
                UtilLog.d("trim adapt: ${trimDp}dp, ${dm}")
            }
        }

        fun adapt(base: Context) {
            adapt(base, 400)
        }
    }
}
