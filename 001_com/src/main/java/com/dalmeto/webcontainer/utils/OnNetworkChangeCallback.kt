/*
 * Receives the NetworkInfo that NetworkConnectionBroadcast takes from a connectivity broadcast.
 */
package com.dalmeto.webcontainer.utils

import android.net.NetworkInfo

/**
 * 定义一个用于通知的接口
 */
interface OnNetworkChangeCallback {
    fun onChange(info: NetworkInfo)
}
