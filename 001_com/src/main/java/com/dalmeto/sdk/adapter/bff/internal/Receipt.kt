/*
 * Gson model pairing a receipt string with a channel list; both fields default to null.
 */
package com.dalmeto.sdk.adapter.bff.internal

import com.google.gson.annotations.SerializedName

internal data class Receipt @JvmOverloads constructor(
    @SerializedName("recepit")
    val recepit: String? = null,
    @SerializedName("channels")
    val channels: List<String>? = null,
)
