/*
 * Pairs optional text with a color string and highlight flag, and resolves them to an ARGB color
 * int.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import android.graphics.Color
import com.dalmeto.sdk.util.tryGet

data class Content(
    val text: String? = null,
    val color: String? = null,
    val highlight: Boolean = false
) {
    fun getTextColor(): Int {
        val parsed = tryGet {
            Color.parseColor(color)
        }
        // A parsed color takes priority; otherwise the highlight flag chooses between two fixed
        // ARGB fallback values.
        return when {
            parsed != null -> parsed
            highlight -> 0xFFF36864.toInt()
            else -> 0xFF42526D.toInt()
        }
    }
}
