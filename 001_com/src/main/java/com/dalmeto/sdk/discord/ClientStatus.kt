package com.dalmeto.sdk.discord

/**
 * Connection state of the Discord client, by the native code's number.
 */
enum class ClientStatus {
    DISCONNECTED, CONNECTING, CONNECTED, READY, RECONNECTING, DISCONNECTING, HTTP_WAIT;

    companion object {
        @JvmStatic
        fun fromCode(code: Int): ClientStatus = entries.getOrElse(code) { DISCONNECTED }
    }
}
