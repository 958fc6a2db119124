/*
 * Runs on the main looper and passes a posted image on to the page. The pair's first value becomes
 * path and its second base64, and the JSON is sent to the page as a success for the media
 * handler's id.
 */
package com.dalmeto.webcontainer.handler

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Pair
import android.webkit.WebView
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.bridge.callJs
import com.dalmeto.webcontainer.bridge.handler.MediaResourceHandler

/**
 * Hands a chosen image (message 2333, obj = Pair(uri, base64)) to the page that asked for it.
 */
class ImageHandler(private val webView: WebView) : Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        if (msg.what == MSG_IMAGE) {
            @Suppress("UNCHECKED_CAST")
            val pair = msg.obj as? Pair<String, String> ?: return
            val data = JsonObject().also {
                it.addProperty("path", pair.first)
                it.addProperty("base64", pair.second)
            }
            webView.callJs(data.buildOnSuccessMessage(MediaResourceHandler.mediaHandlerId))
        }
    }

    companion object {
        const val MSG_IMAGE = 2333
    }
}
