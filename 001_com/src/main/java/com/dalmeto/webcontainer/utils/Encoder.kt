/*
 * Provides encoding helpers: URL-encoding in UTF-8, Base64 to and from UTF-8 text, and Base64 of a
 * whole stream. One variant decodes the stream as an image and re-compresses it until it fits a
 * size limit before encoding it.
 */
package com.dalmeto.webcontainer.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLEncoder

//编码
internal fun String.encode(): String {
    // URLEncoder turns spaces into '+', so each '+' is rewritten as %20. A literal plus was
    // already escaped as %2B and is left alone.
    return URLEncoder.encode(this, "UTF-8").replace("+",  "%20")
}

//base64编码
internal fun String.base64(): String {
    val stringBytes = this.toByteArray(Charsets.UTF_8)

    return Base64.encodeToString(stringBytes, Base64.NO_WRAP)
}

//base64解码
internal fun String.fromBase64(): String {
    val fromBase64Bytes = Base64.decode(this, Base64.NO_WRAP)

    return String(fromBase64Bytes, Charsets.UTF_8)
}

//输入流转Base64字符串
@Throws(IOException::class)
internal fun InputStream.base64(): String {
    val byteBuffer = ByteArrayOutputStream()
    val buffer = ByteArray(1024)
    // Reads 1024-byte chunks until read returns -1 and copies only the len bytes actually read.
    while (true) {
        val len = this.read(buffer)
        if (len == -1) {
            break
        }
        byteBuffer.write(buffer, 0, len)
    }

    return Base64.encodeToString(byteBuffer.toByteArray(), Base64.NO_WRAP)
}

//流转base64
fun InputStream.base64Compress(): String {
    val bitmap = BitmapFactory.decodeStream(this)
    val output = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
    var tempQuality = 100
    // Lossless PNG is tried first. While the output is over 64000 bytes, JPEG is retried at
    // qualities 100, 90, …, 10, then 9, …, 1. The loop stops at quality 0 even if the output is
    // still too large.
    while (output.toByteArray().size > 64000 && tempQuality > 0) {
        output.reset()
        bitmap.compress(Bitmap.CompressFormat.JPEG, tempQuality, output)
        if (tempQuality > 10) {
            tempQuality -= 10
        } else {
            tempQuality--
        }
    }

    return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP)
}
