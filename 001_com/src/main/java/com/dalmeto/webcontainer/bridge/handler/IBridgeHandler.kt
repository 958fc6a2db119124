/*
 * Contract for bridge handlers: accept filters method names through provideAcceptList, and handle
 * runs a matched call and returns its reply string.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.webkit.WebView
import com.google.gson.JsonElement

interface IBridgeHandler {

    fun handle(handleId: String, methodName: String, args: JsonElement?, webView: WebView?): String

    fun provideAcceptList(): List<String>

    fun accept(methodName: String) = provideAcceptList().contains(methodName)
}
