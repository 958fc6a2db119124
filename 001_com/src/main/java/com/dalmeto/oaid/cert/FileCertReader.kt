/*
 * Reads a certificate as text from a file path on every call, decoded with the given charset
 * (UTF-8 by default).
 */
package com.dalmeto.oaid.cert

import android.content.Context
import androidx.annotation.RestrictTo
import com.dalmeto.oaid.CertReader
import java.io.File
import java.nio.charset.Charset

@RestrictTo(RestrictTo.Scope.LIBRARY)
class FileCertReader @JvmOverloads constructor(private val pathName :String, private val charset:Charset =Charsets.UTF_8)
    :CertReader {
    /**
     * The context is not used here; a missing file makes inputStream throw, and use closes the
     * reader once the text is read.
     */
    override fun read(context: Context) = File(pathName).inputStream().reader(charset).use { it.readText() }

    override fun toString(): String = "FileCertReader(pathName=$pathName, charset=$charset)"
}
