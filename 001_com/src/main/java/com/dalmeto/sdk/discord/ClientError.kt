package com.dalmeto.sdk.discord

/**
 * Why the Discord client's connection changed, by the native code's number.
 */
enum class ClientError {
    NONE, CONNECTION_FAILED, UNEXPECTED_CLOSE, CONNECTION_CANCELED;

    companion object {
        @JvmStatic
        fun fromCode(code: Int): ClientError = entries.getOrElse(code) { NONE }
    }
}
