/*
 * Receives JSON calls from page JavaScript and routes each to the first handler whose accept
 * returns true. The handler's reply goes back to the page through callJs. The canIUse method is
 * answered directly, by checking whether any handler accepts the named api. The WebView is held
 * only weakly, so replies are dropped once it is gone.
 */
package com.dalmeto.webcontainer.bridge

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.handler.ContainerHandler
import com.dalmeto.webcontainer.bridge.handler.IBridgeHandler
import com.dalmeto.webcontainer.bridge.handler.MediaResourceHandler
import com.dalmeto.webcontainer.bridge.handler.NetworkHandler
import com.dalmeto.webcontainer.bridge.handler.PermissionHandler
import com.dalmeto.webcontainer.bridge.handler.SimpleHandler
import com.dalmeto.webcontainer.model.JSBridgeModel
import com.dalmeto.webcontainer.utils.safeAsString
import java.lang.ref.WeakReference

class WebViewJsBridge(container: IWebContainer, webView: WebView) {

    companion object {
        const val METHOD_CAN_I_USE = "canIUse"
    }

    private val weakRefWebView = WeakReference(webView)

    /**
     * Order matters: firstOrNull picks the earliest handler that accepts a method, so a method
     * accepted by two handlers always goes to the one listed first.
     */
    private val handlerList: List<IBridgeHandler> = arrayListOf(
        ContainerHandler(container),
        MediaResourceHandler(),
        SimpleHandler(),
        NetworkHandler(),
        PermissionHandler()
    )

    /**
     * JavascriptInterface methods run on a WebView background thread rather than the UI thread.
     */
    @JavascriptInterface
    fun handle(jsonString: String) {
        Log.d("WEBSDK", "jsb handle : ${jsonString}")
        val jsbModel = Gson().fromJson(jsonString, JSBridgeModel::class.java)

        if (jsbModel.method == METHOD_CAN_I_USE) {
            // args is itself JSON text; a missing api key gives an empty string as the method name
            // to check.
            val method = Gson().fromJson(jsbModel.args, JsonObject::class.java).get("api")?.safeAsString() ?: ""
            checkMethodAvailable(method, jsbModel.handleId)
            return
        }

        val handler = handlerList.firstOrNull {
            it.accept(jsbModel.method)
        }
        // An unmatched method leaves handler null, so the reply is null and nothing is sent back.
        val returnMessage: String? = handler?.handle(jsbModel.handleId, jsbModel.method, jsbModel.args, weakRefWebView.get())
        if (returnMessage.isNullOrEmpty().not()) {
            weakRefWebView.get()?.post {
                weakRefWebView.get()?.callJs(returnMessage!!)
            }
        }
    }

    private fun checkMethodAvailable(method: String, handleId: String) {
        val handler = handlerList.firstOrNull {
            it.accept(method)
        }

        // Example: if no handler accepts the api, the page gets a success message whose data
        // encodes {"result":0}.
        val result = if (handler == null) 0 else 1
        val returnMsg = JsonObject().apply {
            addProperty("result", result)
        }.buildOnSuccessMessage(handleId)

        weakRefWebView.get()?.callJs(returnMsg)
    }
}
