/*
 * Handles permission calls from the web page: checking, requesting and compliance-requesting
 * permissions, and opening the system settings. Each of these is passed to
 * WebDepend.permissionGetter. Check, request and compliance-request are asynchronous. For these,
 * handle returns an empty string, and the result reaches the page later through callJs on the same
 * webView, carrying the caller's handleId. Only a check with no permission name and the
 * open-settings call answer synchronously. provideAcceptList names the four method strings this
 * handler accepts.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.buildEmptyFailedMessage
import com.dalmeto.webcontainer.bridge.buildEmptySuccessMessage
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.bridge.callJs
import com.dalmeto.webcontainer.depend.IPermissionCallback
import com.dalmeto.webcontainer.depend.IPermissionCheckCallback
import com.dalmeto.webcontainer.depend.IPermissionComplianceCallback
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsString

class PermissionHandler : IBridgeHandler {

    override fun handle(
        handleId: String,
        methodName: String,
        args: JsonElement?,
        webView: WebView?
    ): String {

        // This Gson instance is used only by the compliance branch, to serialize args.
        Gson().also { gson ->
            when (methodName) {
                METHOD_CHECK_PERMISSION -> {
                    val permission = (args as? JsonObject)?.get("permission")?.safeAsString()
                    // An absent or empty permission fails at once with a synchronous reply, and
                    // the checker is never called.
                    if (permission.isNullOrEmpty()) return buildEmptyFailedMessage(handleId)

                    WebDepend.permissionGetter?.check(permission, object : IPermissionCheckCallback {
                        override fun onSuccess(dataMap: Map<String, Int>) {
                            val jsData = JsonObject()
                            // Each permission name becomes a property holding its integer, so a
                            // map with one entry for "camera" yields an object with one "camera"
                            // property.
                            dataMap.entries.forEach { entry ->
                                jsData.addProperty(entry.key, entry.value)
                            }
                            webView?.callJs(jsData.buildOnSuccessMessage(handleId))
                        }

                        override fun onFailed() {
                            webView?.callJs(buildEmptyFailedMessage(handleId))
                        }
                    })
                }

                METHOD_REQUEST_PERMISSION -> {
                    // Unlike check, an absent permission is not rejected here; request receives an
                    // empty string instead.
                    WebDepend.permissionGetter?.request((args as? JsonObject)?.get("permission")?.safeAsString() ?: "", object : IPermissionCallback {
                        override fun onSuccess(resultJsonString: String) {
                            // The callback's string is wrapped unchanged as the success payload.
                            webView?.callJs(resultJsonString.buildOnSuccessMessage(handleId))
                        }

                        override fun onFailed(reason: String) {
                            webView?.callJs(buildEmptyFailedMessage(handleId, reason))
                        }
                    })
                }

                METHOD_OPEN_SETTING -> {
                    webView?.context?.also { context ->
                        WebDepend.permissionGetter?.gotoSettings(context)
                    }
                    // Success is returned synchronously even when there is no context or no
                    // permissionGetter.
                    return buildEmptySuccessMessage(handleId)
                }

                METHOD_COMPLIANCE_REQUEST_PERMISSION -> {
                    // The whole args element is forwarded as JSON, and null args serialize to the
                    // text "null".
                    WebDepend.permissionGetter?.complianceRequest(gson.toJson(args), object : IPermissionComplianceCallback{
                        override fun onResult(resultJsonString: String) {
                            // The result string is parsed into a JsonObject before wrapping. This
                            // callback has no failure path, so every outcome is reported to the
                            // page as success.
                            val resultJson = Gson().fromJson(resultJsonString, JsonObject::class.java)
                            webView?.callJs(resultJson.buildOnSuccessMessage(handleId))
                        }
                    })
                }

                else -> { }
            }
        }

        // Reached by the asynchronous branches and by unknown method names, which both get an
        // empty reply here.
        return ""
    }

    override fun provideAcceptList(): List<String> {
        return listOf(METHOD_CHECK_PERMISSION, METHOD_REQUEST_PERMISSION, METHOD_OPEN_SETTING, METHOD_COMPLIANCE_REQUEST_PERMISSION)
    }

    companion object {
        const val METHOD_REQUEST_PERMISSION = "psRequestPermission"
        const val METHOD_CHECK_PERMISSION = "psCheckPermission"
        const val METHOD_OPEN_SETTING = "psOpenSetting"
        const val METHOD_COMPLIANCE_REQUEST_PERMISSION = "psComplianceRequestPermission"
    }
}
