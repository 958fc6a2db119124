/*
 * Wraps Gson's typed accessors so that a failed conversion returns a fallback instead of throwing.
 * The fallbacks are an empty string, null for an object or array, zero for numbers and false for
 * booleans.
 */
package com.dalmeto.webcontainer.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 *  Gson 安全取值
 */
internal fun JsonElement.safeAsString(): String =
    try {
        // Any exception yields the fallback, for example a JSON null or an object read as a
        // string.
        this.asString
    } catch (e: Exception) {
        ""
    }

internal fun JsonElement.safeAsJsonObject(): JsonObject? =
    try {
        this.asJsonObject
    } catch (e: Exception) {
        null
    }

internal fun JsonElement.safeAsJsonArray(): JsonArray? =
    try {
        this.asJsonArray
    } catch (e: Exception) {
        null
    }

internal fun JsonElement.safeAsInt(): Int =
    try {
        this.asInt
    } catch (e: Exception) {
        0
    }

internal fun JsonElement.safeAsLong(): Long =
    try {
        this.asLong
    } catch (e: Exception) {
        0L
    }

internal fun JsonElement.safeAsBoolean(): Boolean =
    try {
        this.asBoolean
    } catch (e: Exception) {
        false
    }
