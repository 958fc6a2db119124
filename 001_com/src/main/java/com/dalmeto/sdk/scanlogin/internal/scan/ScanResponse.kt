/*
 * Gson-mapped body of a successful scan reply, using snake_case JSON keys. Every field defaults to
 * null, so ScanResponse() is empty.
 */
package com.dalmeto.sdk.scanlogin.internal.scan

import com.google.gson.annotations.SerializedName

data class ScanResponse(
        @SerializedName("client_icon")
        val clientIcon: String? = null,

        @SerializedName("client_name")
        val clientName: String? = null,

        @SerializedName("login_os")
        val loginOs: String? = null,

        @SerializedName("contents")
        val contents: List<Content>? = null
)
