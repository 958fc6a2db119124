/*
 * Receives connectivity-change broadcasts and passes the NetworkInfo extra to the callback given
 * at construction. Intents with a different action, or with no such extra, are ignored.
 */
package com.dalmeto.webcontainer.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * 监听网络状态切换的广播
 */
internal class NetworkConnectionBroadcast(private val callback: OnNetworkChangeCallback): BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        val info = intent?.getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
        info?.let { callback.onChange(it) }
    }
}
