/*
 * Holds a window's pixel size and density, deriving dp sizes, dpi and the shorter side.
 */
package com.dalmeto.sdk.util.ui

import kotlin.math.min

@Suppress("MemberVisibilityCanBePrivate")
data class WindowMetrics(val width: Int, val height: Int, val density: Float) {
    /**
     * Truncates toward zero, so 1080 px at density 2.75 gives 392 dp.
     */
    val widthDp = (width / density).toInt()
    val heightDp = (height / density).toInt()
    val dpi = (160 * density).toInt()
    val smallest = min(width, height)
    val smallestDp = min(widthDp, heightDp)
}
