package com.dalmeto.oaid

import android.content.Context

/**
 * Reads the certificate text that the MSA SDK is initialised with.
 */
interface CertReader {
    fun read(context: Context): String
}
