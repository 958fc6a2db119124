/*
 * Image chooser session that lets the user take a photo or pick from the gallery, then returns the
 * chosen URIs to the WebView. chooseFile shows a two-item dialog. Each branch first passes a
 * compliance check, then starts an activity with code 999 for the camera or 960 for the gallery.
 * onActivityResult reads the result for the matching code and answers the stored callback, while a
 * denied check or a cancelled dialog answers null.
 */
package com.dalmeto.webcontainer.filechoose

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dalmeto.webcontainer.R
import com.dalmeto.webcontainer.depend.IPermissionComplianceCallback
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsInt
import java.io.File

class ImageChooseSession : IFileChooseSession {

    /**
     * Held from chooseFile until it is answered; it is cleared on cancel or denial.
     */
    var callback: ValueCallback<Array<Uri>>? = null
    /**
     * Where the camera is told to write the photo; it is read back on a 999 result.
     */
    var imageUri: Uri? = null

    override fun chooseFile(
        webView: WebView,
        fileChooserParams: WebChromeClient.FileChooserParams,
        filePathCallback: ValueCallback<Array<Uri>>
    ): Boolean {
        callback = filePathCallback
        // Item order matters: index 0 is take photo and index 1 is gallery, matching the which
        // checks below.
        val selectTitles = arrayOf<CharSequence>(
            webView.context.getString(R.string.lib_web_select_take_photo),
            webView.context.getString(R.string.lib_web_select_picture)
        )
        val activity = if (webView.context is Activity) webView.context as Activity else null

        activity?.let {
            AlertDialog.Builder(it)
                .setOnCancelListener {
                    callback?.onReceiveValue(null)
                    callback = null
                }
                .setItems(selectTitles) { _, which ->
                    if (which == 0) {
                        takePhoto(it)
                    } else if (which == 1) {
                        chooseFromAlbum(it)
                    }
                }
                .show()
        }
        return true
    }

    // 960: 相册选择结果, 999: 拍照结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val results = mutableListOf<Uri>()
        // -1 is the value of Activity.RESULT_OK, so both branches require a successful result.
        if (requestCode == 960 && resultCode == -1) {
            val dataString = data?.dataString
            val clipData = data?.clipData
            // A multi-select gallery result fills the list from clip data; for example, three
            // picked images give three URIs.
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    val item = clipData.getItemAt(i)
                    val uri = item.uri
                    results.add(uri)
                }
            }
            // A single pick with no clip data falls back to the data string, giving a one-element
            // array.
            if (results.isEmpty()) {
                dataString?.let { results.add(Uri.parse(it)) }
            }

        } else if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // The photo result comes from the URI set before launch, not from the returned intent.
            imageUri?.let {
                results.add(it)
            }
        }

        // Any other code or a failed result leaves the list empty, so an empty array is answered.
        callback?.onReceiveValue(results.toTypedArray())
    }

    private fun takePhoto(activity: Activity) {
        val params = JSONObject().apply {
            put("permission", Manifest.permission.CAMERA)
        }.toJSONString()
        WebDepend.permissionGetter?.complianceRequest(params, object : IPermissionComplianceCallback {
            override fun onResult(resultJsonString: String) {
                val jsonObj = Gson().fromJson(resultJsonString, JsonObject::class.java)
                val response = jsonObj.get("response").safeAsInt()
                if (response == 1) {
                    // Named by the current millisecond time under the app's external "web" files
                    // directory.
                    val file = File(activity.getExternalFilesDir("web"), "${System.currentTimeMillis()}.jpg")
                    imageUri = Uri.fromFile(file)
                    // From Android N, a file URI handed to another app throws, so a FileProvider
                    // content URI replaces it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = getUriForFile(activity, file)
                    }
                    chooseImageFromCamera(activity, imageUri)
                } else {
                    callback?.onReceiveValue(null)
                    callback = null
                }
            }
        })
    }


    fun chooseImageFromCamera(activity: Activity?, imageUri: Uri?) {
        val intentCamera = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intentCamera.action = MediaStore.ACTION_IMAGE_CAPTURE
        if (imageUri != null) {
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        }
        activity?.startActivityForResult(intentCamera, 999)
    }

    /**
     * The authority is the package name plus ".web.fileprovider", so package a.b gives
     * a.b.web.fileprovider; it must match a provider declared for the app, or FileProvider throws.
     */
    fun getUriForFile(context: Context, file: File): Uri? {
        val authority = context.packageName + ".web.fileprovider"
        return FileProvider.getUriForFile(context, authority, file)
    }

    private fun chooseFromAlbum(activity: Activity) {
        val params = JSONObject().apply {
            put("permission", Manifest.permission.READ_MEDIA_IMAGES)
        }.toJSONString()
        WebDepend.permissionGetter?.complianceRequest(params, object : IPermissionComplianceCallback {
            override fun onResult(resultJsonString: String) {
                val jsonObj = Gson().fromJson(resultJsonString, JsonObject::class.java)
                val response = jsonObj.get("response").safeAsInt()
                if (response == 1) {
                    // Gallery picking uses a plain GET_CONTENT for any image type, under the same
                    // 960 code the result handler expects.
                    val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
                    photoPickerIntent.setType("image/*")
                    activity.startActivityForResult(photoPickerIntent, 960)
                } else {
                    callback?.onReceiveValue(null)
                    callback = null
                }
            }
        })
    }
}
