/*
 * Holds one scanned code and the account fields sent with it, and works out the QR id from the
 * text.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import android.net.Uri

internal data class ScanRequestData(val codeText: String,
                                    val codeFormat: String,
                                    val nid: String?,
                                    val token: String?,
                                    val accountType: Int) {

    val qrcode: String
        get() {
            return try {
                Uri.parse(codeText).getQueryParameter("qrcode_id")
            } catch (ex: Exception) {
                null
            } ?: codeText
        }
}
