/*
 * Serves media bridge calls: saving an image, and opening the system picker for an image or a
 * video. Saving replies asynchronously through webView.callJs, with a "state" code inside a
 * success message. Below API 29 it first asks WebDepend.permissionGetter for
 * WRITE_EXTERNAL_STORAGE. The picker branches start an activity for result and store handleId in
 * the companion's mediaHandlerId so it can be read after the picker returns. handle returns the
 * empty string for every method.
 */
package com.dalmeto.webcontainer.bridge.handler

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.bridge.buildOnSuccessMessage
import com.dalmeto.webcontainer.bridge.callJs
import com.dalmeto.webcontainer.depend.IPermissionCallback
import com.dalmeto.webcontainer.depend.ISaveImageCallback
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsInt
import com.dalmeto.webcontainer.utils.safeAsString

class MediaResourceHandler : IBridgeHandler {

    companion object {
        /**
         * Lives in the companion, so all instances share it. Each picker call overwrites it, which
         * keeps only the most recent pick's handleId.
         */
        var mediaHandlerId = ""

        const val METHOD_CHOOSE_IMAGE = "chooseImage"
        const val METHOD_CHOOSE_VIDEO = "chooseVideo"
        const val METHOD_SAVE_IMAGE = "psSaveImage"

        /**
         * Codes sent in "state": 0 means saved, -1 means the save failed, and -2 means the storage
         * permission was not granted.
         */
        const val SAVE_IMAGE_SUCCESS = 0
        const val SAVE_IMAGE_FAILED = -1
        const val SAVE_IMAGE_PERMISSION_DENY = -2
    }

    override fun handle(handleId: String, methodName: String, args: JsonElement?, webView: WebView?): String {
        when(methodName) {
            METHOD_SAVE_IMAGE -> {
                // From API 29 the save proceeds without requesting the storage permission.
                if (Build.VERSION.SDK_INT >= 29) {
                    saveImage(webView, args, handleId)
                } else {
                    // 1 表示同意 0 表示拒绝
                    WebDepend.permissionGetter?.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : IPermissionCallback{
                        override fun onSuccess(resultJsonString: String) {
                            // The permission result arrives as a JSON string whose "response"
                            // field is read as an int. Any value other than 1 is reported as a
                            // denial (-2).
                            val value = Gson().fromJson(resultJsonString, JsonObject::class.java).get("response").safeAsInt()
                            if (value == 1) {
                                saveImage(webView, args, handleId)
                            } else {
                                val data = JsonObject().also {
                                    it.addProperty("state", SAVE_IMAGE_PERMISSION_DENY)
                                }
                                webView?.callJs(data.buildOnSuccessMessage(handleId))
                            }
                        }

                        // A failed permission request is reported the same way as a denial, with
                        // state -2.
                        override fun onFailed(reason: String) {
                            val data = JsonObject().also {
                                it.addProperty("state", SAVE_IMAGE_PERMISSION_DENY)
                            }
                            webView?.callJs(data.buildOnSuccessMessage(handleId))
                        }
                    })
                }
            }
            METHOD_CHOOSE_VIDEO -> {
                val photoPickerIntent =  Intent(Intent.ACTION_GET_CONTENT)
                photoPickerIntent.type = "video/*"
                (webView?.context as? Activity)?.startActivityForResult(photoPickerIntent, 950)
                mediaHandlerId = handleId
            }
            METHOD_CHOOSE_IMAGE -> {
                val photoPickerIntent =  Intent(Intent.ACTION_GET_CONTENT)
                photoPickerIntent.type = "image/*"
                (webView?.context as? Activity)?.startActivityForResult(photoPickerIntent, 950)
                mediaHandlerId = handleId
            }
        }
        return ""
    }

    /**
     * Needs both a WebView and its context; without them, no save starts and no reply is sent. The
     * "img" field defaults to an empty string. Both outcomes are wrapped in buildOnSuccessMessage,
     * so the page tells success from failure by the state value: 0 on success, -1 on failure.
     */
    private fun saveImage(webView: WebView?, args: JsonElement?, handleId: String) {
        webView?.let { web ->
            web.context?.let {
                    WebDepend.fileUtil?.saveImage(it, (args as? JsonObject)?.get("img")?.safeAsString() ?: "", object: ISaveImageCallback {
                        override fun onSuccess(uri: String) {
                            val data = JsonObject().also {
                                it.addProperty("state", SAVE_IMAGE_SUCCESS)
                            }
                            web.callJs(data.buildOnSuccessMessage(handleId))
                        }

                        override fun onFailed(throwable: Throwable) {
                            val data = JsonObject().also {
                                it.addProperty("state", SAVE_IMAGE_FAILED)
                            }
                            web.callJs(data.buildOnSuccessMessage(handleId))
                        }

                    })
                }
        }
    }

    /**
     * Only these three names are accepted through IBridgeHandler.accept.
     */
    override fun provideAcceptList(): List<String> = listOf(
        METHOD_CHOOSE_IMAGE,
        METHOD_CHOOSE_VIDEO,
        METHOD_SAVE_IMAGE
    )

}
