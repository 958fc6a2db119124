/*
 * Encodes a URL into a 300 × 300 QR bitmap with QrUtils, then decodes its pixels with ZXing and
 * checks that the text and format come back unchanged.
 */
package com.dalmeto.sdk.qrcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class QrUtilsTest {
    @Test
    fun encodedBitmapDecodesBack() {
        val bitmap = QrUtils.encodeBitmap("https://127.0.0.1/login?qrcode_id=42", BarcodeFormat.QR_CODE, 300, 300, null)
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

        // HybridBinarizer turns the pixels' luminance into black and white for the reader.
        val result = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))

        assertEquals("https://127.0.0.1/login?qrcode_id=42", result.text)
        assertEquals(BarcodeFormat.QR_CODE, result.barcodeFormat)
    }
}
