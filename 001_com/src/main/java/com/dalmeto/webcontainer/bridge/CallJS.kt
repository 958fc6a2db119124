/*
 * Builds JavaScript call strings for the web page and runs them in a WebView. The String
 * extensions wrap text into calls to onNativeEvent, onNativeMessage or pageMessageReceive. The
 * message builders fill a JSON object with handleId, ret (0 for success, -1 for failure), msg and
 * data, then wrap its JSON in an onNativeMessage call. callJs evaluates the resulting script on
 * the main thread.
 */
package com.dalmeto.webcontainer.bridge

import android.os.Looper
import android.util.Log
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.utils.encode

fun WebView.callJs(jsScript: String, onResult: ((result: String) -> Unit)? = null) {
    Log.d("WEBSDK", "callJs: 【$jsScript】")
    val realMessage = "javascript:$jsScript"
    // WebView calls must run on the UI thread, so a call from any other thread is posted to the
    // WebView's queue instead.
    if (Thread.currentThread() === Looper.getMainLooper().thread) {
        this.evaluateJavascript(realMessage) { value -> onResult?.invoke(value) }
    }else {
        this.post {
            this.evaluateJavascript(realMessage) { value -> onResult?.invoke(value) }
        }
    }
}

fun String.onNativeEvent(args: String): String {
    // Example: "tap".onNativeEvent("1") gives onNativeEvent('tap', '1').
    return "onNativeEvent('${this}', '$args')"
}

fun String.onNativeMessage(): String {
    // trimIndent drops the blank first and last lines and the common indent, leaving just
    // onNativeMessage('...').
    return """
        onNativeMessage('${this}')
    """.trimIndent()
}

fun String.pageMessageReceive(): String {
    return """
        pageMessageReceive('${this}')
    """.trimIndent()
}

fun JsonObject.buildOnSuccessMessage(handleId: String): String {
    val returnJsonObject = JsonObject()
    returnJsonObject.addProperty("handleId", handleId)
    returnJsonObject.addProperty("ret", 0)
    returnJsonObject.addProperty("msg", "success")
    // The payload is turned into JSON text and passed through encode, so the page receives data as
    // a single string, not a nested object.
    returnJsonObject.addProperty("data", Gson().toJson(this).encode())
    val returnMessage = Gson().toJson(returnJsonObject).onNativeMessage()
    return returnMessage
}

/**
 * Same fields as the success builders, but data is an empty string, for calls that return nothing.
 */
fun buildEmptySuccessMessage(handleId: String): String {
    val returnJsonObject = JsonObject()
    returnJsonObject.addProperty("handleId", handleId)
    returnJsonObject.addProperty("ret", 0)
    returnJsonObject.addProperty("msg", "success")
    returnJsonObject.addProperty("data", "")
    return Gson().toJson(returnJsonObject).onNativeMessage()
}

fun String.buildOnSuccessMessage(handleId: String): String {
    val returnJsonObject = JsonObject()
    returnJsonObject.addProperty("handleId", handleId)
    returnJsonObject.addProperty("ret", 0)
    returnJsonObject.addProperty("msg", "success")
    returnJsonObject.addProperty("data", this.encode())
    return Gson().toJson(returnJsonObject).onNativeMessage()
}

fun JsonObject.buildOnFailedMessage(handleId: String, msg: String? = null): String {
    val returnJsonObject = JsonObject()
    returnJsonObject.addProperty("handleId", handleId)
    returnJsonObject.addProperty("ret", -1)
    // A null or empty msg falls back to "failed"; for example, msg = "" sends msg "failed".
    if (msg.isNullOrEmpty().not()) {
        returnJsonObject.addProperty("msg", msg)
    } else {
        returnJsonObject.addProperty("msg", "failed")
    }

    returnJsonObject.addProperty("data", Gson().toJson(this).encode())
    val returnMessage = Gson().toJson(returnJsonObject).onNativeMessage()
    return returnMessage
}

fun buildEmptyFailedMessage(handleId: String, msg: String? = null): String {
    val returnJsonObject = JsonObject()
    returnJsonObject.addProperty("handleId", handleId)
    returnJsonObject.addProperty("ret", -1)
    if (msg.isNullOrEmpty().not()) {
        returnJsonObject.addProperty("msg", msg)
    } else {
        returnJsonObject.addProperty("msg", "failed")
    }

    returnJsonObject.addProperty("data", "")
    val returnMessage = Gson().toJson(returnJsonObject).onNativeMessage()
    return returnMessage
}
