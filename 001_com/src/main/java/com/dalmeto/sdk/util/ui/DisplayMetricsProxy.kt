package com.dalmeto.sdk.util.ui

import android.util.DisplayMetrics

/**
 * Edits a copy of display metrics, including the noncompat sizes that the SDK hides, and writes
 * them to other metrics with [setTo].
 */
class DisplayMetricsProxy private constructor(private val metrics: DisplayMetrics) {

    var widthPixels: Int
        get() = metrics.widthPixels
        set(value) { metrics.widthPixels = value }

    var heightPixels: Int
        get() = metrics.heightPixels
        set(value) { metrics.heightPixels = value }

    var densityDpi: Int
        get() = metrics.densityDpi
        set(value) { metrics.densityDpi = value }

    var density: Float
        get() = metrics.density
        set(value) { metrics.density = value }

    var noncompatWidthPixels: Int
        get() = hidden("noncompatWidthPixels")
        set(value) = setHidden("noncompatWidthPixels", value)

    var noncompatHeightPixels: Int
        get() = hidden("noncompatHeightPixels")
        set(value) = setHidden("noncompatHeightPixels", value)

    /** Writes these metrics into [target]. */
    fun setTo(target: DisplayMetrics) = target.setTo(metrics)

    private fun hidden(name: String): Int =
        runCatching { DisplayMetrics::class.java.getField(name).getInt(metrics) }.getOrDefault(0)

    private fun setHidden(name: String, value: Int) {
        runCatching { DisplayMetrics::class.java.getField(name).setInt(metrics, value) }
    }

    companion object {
        /** A proxy over a copy of [metrics]. */
        @JvmStatic
        fun from(metrics: DisplayMetrics) = DisplayMetricsProxy(DisplayMetrics().apply { setTo(metrics) })
    }
}
