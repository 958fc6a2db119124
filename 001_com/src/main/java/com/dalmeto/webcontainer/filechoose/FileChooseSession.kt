/*
 * Generic chooser session that passes a storage compliance check and then launches the WebView's
 * own chooser intent under request code 960. chooseFile stores the WebView callback. The later
 * onActivityResult answers that callback with at most one picked URI.
 */
package com.dalmeto.webcontainer.filechoose

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.depend.IPermissionComplianceCallback
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsInt

class FileChooseSession : IFileChooseSession {

    var callback: ValueCallback<Array<Uri>>? = null

    override fun chooseFile(
        webView: WebView,
        fileChooserParams: WebChromeClient.FileChooserParams,
        filePathCallback: ValueCallback<Array<Uri>>
    ): Boolean {
        callback = filePathCallback

        // complianceRequest receives a JSON object string whose "permission" key names the
        // permission, not the bare permission name.
        val params = JSONObject().apply {
            put("permission", Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }.toJSONString()
        WebDepend.permissionGetter?.complianceRequest(params, object : IPermissionComplianceCallback {
            override fun onResult(resultJsonString: String) {
                val jsonObj = Gson().fromJson(resultJsonString, JsonObject::class.java)
                val response = jsonObj.get("response").safeAsInt()
                // A "response" of 1 means proceed; any other value cancels by answering null and
                // dropping the callback.
                if (response == 1) {
                    (webView.context as? Activity)
                        ?.startActivityForResult(fileChooserParams.createIntent(), 960)
                } else {
                    callback?.onReceiveValue(null)
                    callback = null
                }
            }
        })
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val results = mutableListOf<Uri>()
        // Only the single data URI is read, so a cancelled or empty result yields an empty array.
        if (resultCode == Activity.RESULT_OK && null != data) {
            data.data?.let { results.add(it) }
        }

        callback?.onReceiveValue(results.toTypedArray())
    }
}
