package com.dalmeto.sdk.discord

/**
 * A button of the rich presence.
 */
class Button {
    var label: String? = null
    var url: String? = null
}
