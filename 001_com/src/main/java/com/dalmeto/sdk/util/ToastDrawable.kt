/*
 * Rounded-rectangle background for toasts, filled with an anti-aliased paint in the given color.
 */
package com.dalmeto.sdk.util

import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape

/**
 * 吐司圆角背景Drawable
 */
internal class ToastDrawable(private val radius: Float, private val color: Int) : ShapeDrawable() {

    init {
        paint.isAntiAlias = true
        paint.color = color

        // RoundRectShape takes eight radii, an x/y pair for each corner, so all four corners get
        // the same radius.
        val floats = FloatArray(8)
        repeat(floats.size) {
            floats[it] = radius
        }
        shape = RoundRectShape(floats, null, null)
    }

}
