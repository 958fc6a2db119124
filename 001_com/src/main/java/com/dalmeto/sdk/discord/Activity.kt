package com.dalmeto.sdk.discord

/**
 * Rich presence shown on Discord. [handle] is the native copy that the client sends,
 * built from these fields by the native library.
 */
class Activity {
    enum class Type { PLAYING, STREAMING, LISTENING, WATCHING, CUSTOM_STATUS, COMPETING }

    var name: String? = null
    var state: String? = null
    var details: String? = null
    var largeImage: String? = null
    var startTimestamp: Long = 0
    var type: Type = Type.PLAYING
    val buttons = mutableListOf<Button>()

    fun addButton(button: Button) {
        buttons.add(button)
    }

    val handle: Long get() = native_create(this)

    private external fun native_create(activity: Activity): Long
}
