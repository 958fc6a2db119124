/*
 * Shared Gson instance that turns untyped numbers into the narrowest Kotlin number type that fits.
 */
package com.dalmeto.sdk.bff.internal

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object GsonUtil {
    @JvmStatic
    val gson: Gson = GsonBuilder().setObjectToNumberStrategy { reader ->
        val string = reader.nextString()
        // Tried in order: "42" gives Int, "3000000000" gives Long, "1.5" gives Double.
        string.toIntOrNull() ?: string.toLongOrNull()
        ?: string.toBigIntegerOrNull()
        ?: string.toDoubleOrNull()
        ?: string.toBigDecimalOrNull()
    }.create()
}
