/*
 * Answers getNetworkType with a numeric status, determined by the connectivity helpers through the
 * WebView's context and returned synchronously as a success message.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.webkit.WebView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.utils.isNetworkAvailable
import com.dalmeto.webcontainer.utils.isWifi

class NetworkHandler : IBridgeHandler {

    companion object {
        const val METHOD_GET_NETWORK_TYPE = "getNetworkType"

        const val NET_STATUS_UNKNOWN = 0
        const val NET_STATUS_WIFI = 1
        const val NET_STATUS_MOBILE = 2
        const val NET_STATUS_UNREACHABLE = 3
    }

    override fun handle(handleId: String, methodName: String, args: JsonElement?, webView: WebView?): String {
        when (methodName) {
            METHOD_GET_NETWORK_TYPE -> {
                webView?.context?.let {
                    // Reachability is checked first, so isWifi is consulted only when a network is
                    // available. For example, available but not wifi gives 2 (mobile). This branch
                    // never produces NET_STATUS_UNKNOWN.
                    val status = if (!isNetworkAvailable(it)) {
                        NET_STATUS_UNREACHABLE
                    } else if (isWifi(it)) {
                        NET_STATUS_WIFI
                    } else {
                        NET_STATUS_MOBILE
                    }
                    val data = JsonObject().also { data ->
                        data.addProperty("status", status)
                    }
                    return data.buildOnSuccessMessage(handleId)
                }
            }
        }
        // Reached when there is no WebView or context, or for any other method name, and returns
        // the empty string.
        return ""
    }

    override fun provideAcceptList(): List<String> = listOf(
        METHOD_GET_NETWORK_TYPE
    )

}
