/*
 * Reads a certificate as text from a file in the app's assets, decoded with the given charset
 * (UTF-8 by default).
 */
package com.dalmeto.oaid.cert

import android.content.Context
import androidx.annotation.RestrictTo
import com.dalmeto.oaid.CertReader
import java.io.IOException
import java.nio.charset.Charset

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AssetsCertReader @JvmOverloads constructor(private val fileName :String, private val charset:Charset =Charsets.UTF_8)
    :CertReader {
    @Throws(IOException::class)
    override fun read(context: Context): String = context.assets.open(fileName).reader(charset).use { it.readText() }

    override fun toString(): String = "AssetsCertReader(fileName=$fileName, charset=$charset)"
}
