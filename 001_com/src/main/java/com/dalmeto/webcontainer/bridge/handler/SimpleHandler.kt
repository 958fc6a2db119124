/*
 * Serves simple synchronous bridge calls: clipboard write and read, forwarding a notification,
 * logout and device info. Each branch builds its reply into result, and handle returns that value
 * directly. Clipboard access goes through the webView's context, while the other calls go through
 * WebDepend hooks that may be null.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.buildEmptySuccessMessage
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsString

class SimpleHandler : IBridgeHandler {

    override fun handle(
        handleId: String,
        methodName: String,
        args: JsonElement?,
        webView: WebView?
    ): String {
        // Unknown methods return this empty string, and so does device info when it has no
        // provider.
        var result = ""
        when(methodName) {
            METHOD_SET_CLIP_BOARD -> {
                val clipData = webView?.context?.run {
                    getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                }
                clipData?.also { manager ->
                    val newClip = ClipData.newPlainText("web", (args as? JsonObject)?.get("text")?.safeAsString())
                    // The text comes from the "text" field of args and is stored under the label
                    // "web".
                    manager.setPrimaryClip(newClip)
                }
                // Success is reported even when no context or clipboard service exists and nothing
                // was copied.
                result = buildEmptySuccessMessage(handleId)
            }

            METHOD_GET_CLIP_BOARD -> {
                val clipData = webView?.context?.run {
                    getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                }
                // Without a clipboard service the result stays empty
                clipData?.also { manager ->
                    val text = manager.primaryClip?.getItemAt(0)?.text?.toString()
                    // A missing primary clip or a null text gives a JSON null "text" property,
                    // which is still reported as success.
                    val resultJson = JsonObject()
                    resultJson.addProperty("text", text)
                    result = resultJson.buildOnSuccessMessage(handleId)
                }
            }

            METHOD_JS_NOTIFICATION -> {
                val to = "papersdk://view/webview/jsNotification"
                // The full args are sent as JSON to the fixed route above. Success follows even
                // when sendToGame is null.
                WebDepend.sendToGame?.send(to, Gson().toJson(args))
                result = buildEmptySuccessMessage(handleId)
            }

            METHOD_LOG_OUT -> {
                // Logout gives no feedback, and success is returned whether or not getInfo exists.
                WebDepend.getInfo?.logout()
                result = buildEmptySuccessMessage(handleId)
            }

            METHOD_GET_DEVICE_INFO -> {
                // The provider's JSON string becomes the payload; a null provider or a null string
                // leaves result empty.
                val resultJsonString = WebDepend.getDeviceInfo?.getInfoJsonString()
                resultJsonString?.let {
                    result = it.buildOnSuccessMessage(handleId) ?: ""
                }
            }
        }
        return result
    }

    override fun provideAcceptList(): List<String> {
        return listOf(METHOD_SET_CLIP_BOARD, METHOD_GET_CLIP_BOARD, METHOD_GET_DEVICE_INFO, METHOD_JS_NOTIFICATION, METHOD_LOG_OUT)
    }

    companion object {
        const val METHOD_SET_CLIP_BOARD = "setClipboard"
        const val METHOD_GET_CLIP_BOARD = "getClipboard"
        const val METHOD_GET_DEVICE_INFO = "psGetDeviceInfoV2"
        const val METHOD_JS_NOTIFICATION = "psJsNotification"
        const val METHOD_LOG_OUT = "psLogOut"
    }
}
