package com.dalmeto.sdk.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter

/**
 * Draws codes as bitmaps.
 */
object QrUtils {
    /**
     * Encodes [content] in [format] as a black-on-white bitmap of [width] x [height] pixels.
     */
    @JvmStatic
    fun encodeBitmap(
        content: String,
        format: BarcodeFormat,
        width: Int,
        height: Int,
        hints: Map<EncodeHintType, *>?
    ): Bitmap {
        val matrix = MultiFormatWriter().encode(content, format, width, height, hints)
        val w = matrix.width
        val pixels = IntArray(w * matrix.height) { if (matrix[it % w, it / w]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, w, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
