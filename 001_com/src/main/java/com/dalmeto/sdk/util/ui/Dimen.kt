package com.dalmeto.sdk.util.ui

import android.content.Context
import android.util.TypedValue

/**
 * A size in one unit; [calcDimen] gives it in pixels for a context.
 */
sealed class Dimen(val value: Int) {
    class Dp(value: Int) : Dimen(value)
    class Px(value: Int) : Dimen(value)
    class Sp(value: Int) : Dimen(value)

    fun calcDimen(context: Context): Int {
        val unit = when (this) {
            is Dp -> TypedValue.COMPLEX_UNIT_DIP
            is Px -> TypedValue.COMPLEX_UNIT_PX
            is Sp -> TypedValue.COMPLEX_UNIT_SP
        }
        return TypedValue.applyDimension(unit, value.toFloat(), context.resources.displayMetrics).toInt()
    }
}
