/*
 * Holds a native scan result, a status code plus raw bytes, returned by getReportData4. It is a
 * plain class, so equality is by identity.
 */
package com.dalmeto.sdk.ac.ext

class AcScanInfo(
    val status: Int,
    val data: ByteArray
)
