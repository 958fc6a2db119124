/*
 * Holds the SDK services that the web container calls through, as mutable slots in one object that
 * injectWebDepend fills from the SDK and its service manager. Pages reach the game through
 * sendToGame, login state through getInfo, device data through getDeviceInfo, permissions through
 * PermissionGetter and image saving through ImageSaver. An optional service resolves to null when
 * it is not registered, so shareUtil can stay null and readers must check it. injectWebDepend does
 * not touch lifeCycle, containerHolder or isInjected.
 */
package com.dalmeto.webcontainer.depend

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beltador.gamelib.BuildConfig
import com.dalmeto.android.echotracker.api.EchoTracker
import com.dalmeto.permission.ICompliancePermissionCallback
import com.dalmeto.permission.PermissionProcessor
import com.dalmeto.permission.PermissionUtils
import com.dalmeto.sdk.base.utils.AppUtil
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.shareapi.IShareService
import com.dalmeto.sdk.util.activity
import com.dalmeto.user.api.IUserInfoService
import com.dalmeto.webcontainer.bridge.IWebContainer
import java.lang.ref.WeakReference
import java.net.URL

/**
 * What the web container needs from the SDK, set once by [injectWebDepend] when the first page opens.
 */
object WebDepend {
    var permissionGetter: IPermissionGetter? = null
    var fileUtil: IFileUtil? = null
    var sendToGame: ISendToGame? = null
    var getInfo: IGetInfo? = null
    var getDeviceInfo: IGetDeviceInfo? = null
    var shareUtil: IShareUtil? = null
    var lifeCycle: IWebLifeCycle? = null
    /**
     * Weak, so this long-lived object does not keep a closed container alive.
     */
    var containerHolder: WeakReference<out IWebContainer>? = null
    /**
     * Typed Any so it can hold whatever AppUtil.getAppId returns; it stays empty until injection.
     */
    var appId: Any = ""
    var sdkVersion: String = ""
    var isInjected: Boolean = false

    fun injectWebDepend(context: Context) {
        appId = AppUtil.getAppId()
        sdkVersion = BuildConfig.SDK_VERSION
        permissionGetter = PermissionGetter
        sendToGame = object : ISendToGame {
            // Each push goes to the game as a success (ret 0), with the route url as the request's
            // api and the page's string parsed as JSON for the data.
            override fun send(routeUrl: String, args: String) {
                // args may be empty (the page's close): no data then.
                XSdk.pushGame(RouterResponse.Builder().request(RouterRequest.api(routeUrl)).ret(0).data(JSON.parseObject(args)).build())
            }
        }
        getInfo = object : IGetInfo {
            // A getter, so the user service is looked up again on every call instead of being
            // captured at injection.
            private val users get() = XServiceManager.getServiceOrNull(IUserInfoService::class.java)
            // The login info serialized to JSON, or an empty string when the service or its login
            // info is missing.
            override fun getLoginSession(): String = users?.loginInfo?.let { JSON.toJSONString(it) } ?: ""
            // Does nothing when no user service is registered.
            override fun logout() {
                users?.clearLoginInfo()
            }
        }
        getDeviceInfo = object : IGetDeviceInfo {
            override fun getInfoJsonString(): String = EchoTracker.getInstance().presetProperties.toString()
        }
        fileUtil = ImageSaver
        // Null when no share service is registered, so pages get no share helper at all.
        shareUtil = XServiceManager.getServiceOrNull(IShareService::class.java)?.let { service ->
            object : IShareUtil {
                // handleId is not passed on; only params reach webShare, and any result it reports
                // becomes onSuccess.
                override fun share(handleId: String, params: String, callback: IShareCallback) {
                    service.webShare(params, object : com.dalmeto.sdk.shareapi.IShareCallback {
                        override fun onShareResult(result: String) = callback.onSuccess(result)
                    })
                }
            }
        }
    }

    /** The permission module, answering in the JSON forms that the bridge's handlers read. */
    private object PermissionGetter : IPermissionGetter {
        override fun check(permission: String, callback: IPermissionCheckCallback) {
            // A null result counts as failure; otherwise the handlers get a map with response and
            // isRequested.
            PermissionProcessor.checkPermission(activity, permission) { result ->
                if (result == null) callback.onFailed()
                else callback.onSuccess(mapOf("response" to result.response, "isRequested" to result.isRequested))
            }
        }

        override fun request(permission: String, callback: IPermissionCallback) {
            // Code 0 becomes response 1 and any other code becomes 0, the same 1/0 form that
            // answer() produces.
            PermissionProcessor.requestPermission(activity, permission) { code ->
                callback.onSuccess(JSONObject().fluentPut("response", if (code == 0) 1 else 0).toJSONString())
            }
        }

        override fun complianceRequest(permission: String, callback: IPermissionComplianceCallback) {
            PermissionProcessor.requestCompliance(permission, object : ICompliancePermissionCallback {
                override fun onSuccess(retCode: Int, params: JSONObject?) {
                    callback.onResult(answer(params).toJSONString())
                }

                // Failure keeps the same response field and adds ret and msg with the error code
                // and message.
                override fun onFailed(errCode: Int, message: String?, params: JSONObject?) {
                    callback.onResult(answer(params).fluentPut("ret", errCode).fluentPut("msg", message).toJSONString())
                }
            })
        }

        override fun gotoSettings(context: Context) = PermissionUtils.jumpSettings(context)

        /** Compliance's "response" (true when granted) as the handlers read it: 1 or 0. */
        private fun answer(params: JSONObject?) =
            (params ?: JSONObject()).fluentPut("response", if (params?.getBooleanValue("response") == true) 1 else 0)
    }

    /** Saves an image given as a url or as base64 (with or without a data: prefix) to the pictures. */
    private object ImageSaver : IFileUtil {
        /**
         * Starts a new thread on each call because it may download and decode, so the callback
         * runs off the main thread in both outcomes.
         */
        override fun saveImage(context: Context, data: String, callback: ISaveImageCallback) {
            Thread {
                try {
                    // Any string starting with http, https included, is fetched as a url; anything
                    // else is taken as base64.
                    val bitmap = if (data.startsWith("http")) {
                        URL(data).openStream().use { BitmapFactory.decodeStream(it) }
                    } else {
                        // substringAfter returns the whole string when the marker is absent, so
                        // "data:image/png;base64,AAAA" and bare "AAAA" decode the same bytes.
                        val bytes = Base64.decode(data.substringAfter("base64,"), Base64.DEFAULT)
                        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    } ?: throw IllegalArgumentException("not an image")
                    val values = ContentValues().apply {
                        // The name is the current milliseconds, so two saves in the same
                        // millisecond ask for the same display name.
                        put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.png")
                        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                        // RELATIVE_PATH exists only from API 29; older systems place the file
                        // themselves.
                        if (Build.VERSION.SDK_INT >= 29) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                    val resolver = context.contentResolver
                    // A null from insert means the provider refused the row, which is reported
                    // through onFailed.
                    val uri: Uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                        ?: throw IllegalStateException("insert failed")
                    // PNG ignores the quality argument; use closes the stream even when compress
                    // throws.
                    resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    // The page receives the content uri string, not a file path.
                    callback.onSuccess(uri.toString())
                } catch (e: Exception) {
                    // Every failure ends here, whether from the network, decoding, insert or
                    // writing.
                    callback.onFailed(e)
                }
            }.start()
        }
    }
}
