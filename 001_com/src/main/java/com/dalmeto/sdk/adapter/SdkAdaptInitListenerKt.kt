/*
 * Aliases for untyped JSON config shapes, plus an adapter debug logger.
 */
package com.dalmeto.sdk.adapter

import com.dalmeto.sdk.log.Log

typealias JsonObject = Map<String, *>

typealias JsonArray = List<*>

internal fun d(msg: String) {
    Log.d(Log.TAG + "-ADAPT_DALREMEX", msg)
}
