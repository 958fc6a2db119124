/*
 * Reads the active network from ConnectivityManager through the deprecated NetworkInfo API. Each
 * function handles the no-network case itself, answering false or, for the type, -1.
 */
package com.dalmeto.webcontainer.utils

import android.content.Context
import android.net.ConnectivityManager

// Same values as NetworkHandler's NET_STATUS_*.
val NET_TYPE_UNKNOWN = 0
val NET_TYPE_WIFI = 1
val NET_TYPE_MOBILE = 2
val NET_TYPE_UNREACHABLE = 3

@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean {
    // A context without a ConnectivityManager counts as offline.
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    return cm.activeNetworkInfo?.isConnected == true
}

/**
 * The active network's ConnectivityManager type (TYPE_MOBILE, TYPE_WIFI, ...), or -1 without one.
 */
@Suppress("DEPRECATION")
fun getNetworkType(context: Context): Int {
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return -1
    return cm.activeNetworkInfo?.type ?: -1
}

/**
 * With no network the type is -1, so this answers false.
 */
fun isWifi(context: Context): Boolean = getNetworkType(context) == ConnectivityManager.TYPE_WIFI
