package com.dalmeto.sdk.discord

/**
 * Outcome of a Discord client call; the native code creates it.
 */
class ClientResult(val success: Boolean, val error: String?) {
    override fun toString(): String = "ClientResult(success=$success, error=$error)"
}
