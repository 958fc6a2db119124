/*
 * Wraps a native Discord social library in a Kotlin singleton. The native library loads on first
 * use of the object, and init must hand over the activity before native setup runs. updateToken
 * starts a main-thread loop that drains native callbacks every second until disconnect clears the
 * handler. Native code reports status changes through onStatusChanged, which forwards them to the
 * volatile listener.
 */
package com.dalmeto.sdk.discord

import android.os.Handler
import android.os.Looper
import com.discord.socialsdk.DiscordSocialSdkInit
import com.dalmeto.sdk.util.function.Runnable1

object DiscordClient {
    interface OnStatusChangedListener {
        fun onStateChanged(status: ClientStatus, error: ClientError)
    }
    /**
     * Asks native code on every read rather than caching, so it always reflects the current native
     * state.
     */
    val status: ClientStatus
        get() = ClientStatus.fromCode(native_status())

    @JvmStatic
    fun init(activity: android.app.Activity) {
        DiscordSocialSdkInit.setEngineActivity(activity)
        native_init()
    }

    @JvmStatic
    fun updateToken(token: String, callback: Runnable1<ClientResult>) {
        native_updateToken(1, token, callback)
        // Starts the one-second callback pump, so token and presence results are delivered on the
        // main thread.
        discordCallback()
    }

    @JvmStatic
    fun connect() {
        native_connect()
    }

    @JvmStatic
    fun disconnect() {
        native_disconnect()
        // Passing null removes every pending post on this handler, which stops the callback pump.
        handler.removeCallbacksAndMessages(null)
    }

    @JvmStatic
    fun updateRichPresence(activity: Activity, callback: Runnable1<ClientResult>) {
        native_update_rich_presence(activity.handle, callback)
    }

    @JvmStatic
    fun setOnStatusChangedListener(listener: OnStatusChangedListener) {
        onStatusChangedListener = listener
    }

    @Volatile
    private var onStatusChangedListener: OnStatusChangedListener? = null

    // Called from native code
    @JvmStatic
    private fun onStatusChanged(status: Int, error: Int, errorDetail: Int) {
        onStatusChangedListener?.onStateChanged(ClientStatus.fromCode(status), ClientError.fromCode(error))
    }

    // Pumps the native callback queue once a second on the main thread
    private fun discordCallback() {
        // Reschedules before draining, so the next tick is already queued when native callbacks
        // run.
        handler.postDelayed(this::discordCallback, 1000)
        native_callbacks()
    }

    init {
        // Runs on first access to the object, before any external function can be called.
        System.loadLibrary("pppc_discord")
    }

    private val handler = Handler(Looper.getMainLooper())

    private external fun native_init()
    private external fun native_updateToken(type: Int, token: String, callback: Runnable1<ClientResult>? = null)
    private external fun native_connect()
    private external fun native_disconnect()
    private external fun native_update_rich_presence(activityPtr: Long, callback: Runnable1<ClientResult>)
    private external fun native_status(): Int
    private external fun native_callbacks()
}
