/*
 * Gives its implementer one result as a plain string message.
 */
package com.dalmeto.sdk.core.api

interface GameCallback {
    fun onResult(msg: String)
}
