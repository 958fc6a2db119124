/*
 * Runs one share request at a time through a per-channel plugin and reports the outcome back over
 * the router. share() stores the request in shared mutable fields (mShareData, isFromPanel,
 * mediaControlData, sceneCode, callback), then a background thread picks the plugin from
 * UniShareSDK.shareMap by the channel group of the share type. The plugin answers through the
 * IPluginShareCallBack overrides, which log a tracking event, fire the one-shot callback and send
 * a ShareResult to the panel or plain share URI. initSDK must run first so the router adapter is
 * attached and activity resumes can finish a pending share; showSharePanel calls it when needed.
 */
package com.dalremex.share.core

import android.app.Activity
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.beltador.eki_library.log.Log
import com.beltador.eki_library.log.PGLog
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.echotracker.DataTracker
import com.beltador.gamelib.model.bean.result.BaseResult
import com.beltador.gamelib.model.bean.result.ShareResult
import com.dalremex.share.core.base.ShareTypeParams
import com.dalremex.share.core.data.ShareDataSource
import com.dalremex.share.core.inter.IPluginShareCallBack
import com.dalremex.share.core.model.MediaControlData
import com.dalremex.share.core.model.SharePanelData
import com.dalremex.share.core.model.XShareData
import com.dalremex.share.core.service.ShareAdapter
import com.dalremex.share.core.ui.SharePanelDialog
import com.dalremex.share.core.util.ShareTypeUtils
import com.dalmeto.compat.tlog.TLogCompat
import com.dalmeto.compat.tlog.TLogConfig
import com.dalmeto.sdk.router.compat.SimpleXRouterCompat
import com.dalmeto.sdk.router.compat.XRouterCompat
import com.dalmeto.sdk.util.activity

object XUniShareSDK : IPluginShareCallBack {
    /**
     * Every result in this object goes out through this router, to either the panel URI or the
     * plain share URI; initSDK attaches ShareAdapter to it.
     */
    private val routerCompat: XRouterCompat = SimpleXRouterCompat()

    var mShareData: XShareData? = null
    private var isFromPanel = false
    private var isInited = false
    internal var mediaControlData: MediaControlData? = null

    /**
     * sceneCode becomes the tracking pagename, with null sent as an empty string.
     */
    private var sceneCode: String? = ""
    /**
     * Stays true from share() until success, failure, an unsupported type or the next activity
     * resume, whichever comes first.
     */
    private var isSharingWithScene = false
    private var callback: (()->Unit)? = null

    /**
     * Each call overwrites the previous request's state and returns at once, because the plugin
     * lookup and share run on a new thread.
     */
    fun share(shareData: XShareData,
              isFromPanel: Boolean = false,
              mediaControlData: MediaControlData? = null,
              sceneCode: String? = "",
              callback: (()->Unit)? = null
    ) {
        isSharingWithScene = true
        this.mShareData = shareData
        this.isFromPanel = isFromPanel
        this.mediaControlData = mediaControlData
        this.sceneCode = sceneCode
        this.callback = callback
        shareOnPlatform(shareData)
    }

    fun showSharePanel(sharePanelData: SharePanelData?) {
        if (isInited.not()) {
            initSDK()
        }

        val activity = activity ?: return
        // A null sceneCode is looked up as an empty string; with no media control config for it,
        // the panel URI gets ret -9 and no dialog opens.
        if (ShareDataSource.getMediaControlData(sharePanelData?.sceneCode ?: "") == null) {
            routerCompat.callback(
                "papersdk://api/share/panel",
                BaseResult().apply {
                    this.ret = -9
                    this.msg = "sceneCode not support in SDK_Share_Panel configuration"
                }
            )
            return
        }
        SharePanelDialog(activity, sharePanelData).show()
    }

    fun initSDK() {
        Log.d("Share","XUniShareSDK initSDK")
        DALREMEX.getInstance().getApplication().registerActivityLifecycleCallbacks(object : ShareActivityLifecycleCallbacks() {
            // Returning to any activity while a share is pending counts as completion: it logs
            // result 1 when mediaControlData is set, runs the callback once and clears mShareData,
            // so a plugin result arriving later sends no ShareResult.
            override fun onActivityResumed(activity: Activity) {
                if (isSharingWithScene) {
                    mediaControlData?.let {
                        sendSharePanelLog(1)
                    }
                    callback?.invoke()
                    callback = null
                    isSharingWithScene = false
                    mShareData = null
                }
            }
        })

        routerCompat.attach(ShareAdapter())
        // Set only after the lifecycle callback and adapter are in place; showSharePanel reads
        // this flag, but share() and initSDK do not.
        isInited = true
    }

    fun sendCancelCallback() {
        // ret -2 goes to whichever URI the last share() chose through isFromPanel.
        val sr = ShareResult().apply {
            ret = -2
            msg = "canceled by user in share panel"
        }
        if (isFromPanel) {
            routerCompat.callback("papersdk://api/share/panel", sr)
        } else {
            routerCompat.callback("papersdk://api/share", sr)
        }
    }

    private fun isPlatformCallback(type: Int): Boolean {
        return type == 25 || type == 24 || type == 26 ||
                type == 11 || type == 12 || type == 17 ||
                type == 31 || type == 29
    }

    private fun shareOnPlatform(shareData: XShareData) {
        // The lookup and the plugin's share call run on this worker thread; a type with no plugin
        // in shareMap gets ret -9 and ends the pending state.
        Thread {
            val shareTypeParams = getType(shareData)
            val share = UniShareSDK.shareMap[shareTypeParams]
            if (share != null) {
                mShareData = shareData
                share.share(shareData)
            } else {
                isSharingWithScene = false
                shareCallback(-9, "not support")
            }
        }.start()
    }

    /**
     * Only sends while mShareData is set and then clears it, so each request yields at most one
     * ShareResult; for type 25 and shareId 7 it sends ret, msg, shareId 7 and type 25.
     */
    fun shareCallback(ret: Int, msg: String) {
        PGLog.d(String.format("shareCallback ret:%s msg:%s", ret, msg))
        mShareData?.let {
            val sr = ShareResult().apply {
                this.ret = ret
                this.msg = msg
                this.shareId = mShareData?.shareId ?: -1
                this.type = mShareData?.type ?: -1
            }
            if (isFromPanel) {
                routerCompat.callback("papersdk://api/share/panel", sr)
            } else {
                routerCompat.callback("papersdk://api/share", sr)
            }
            mShareData = null
        }
    }

    /**
     * Also stores shareData in mShareData, so a later shareCallback reports this request even
     * before the plugin is found.
     */
    private fun getType(shareData: XShareData): ShareTypeParams? {
        PGLog.d(String.format("ShareTypeParams type: %s webShare: %s", shareData.type, shareData.isWebShare))
        mShareData = shareData
        // maps share channel type codes to the plugin that handles them
        return when (shareData.type) {
            0, 1, 2, 3, 4, 5, 22
            -> ShareTypeParams.WX
            6, 7, 23
            -> ShareTypeParams.WB
            8, 9, 10, 20, 21, 32
            -> ShareTypeParams.QQ
            11, 12, 17
            -> ShareTypeParams.Facebook
            13, 14, 15, 16, 18, 19
            -> ShareTypeParams.Social
            24, 25, 26
            -> ShareTypeParams.Twitter
            27 -> ShareTypeParams.XHS
            28 -> ShareTypeParams.Douyin
            29 -> ShareTypeParams.TIKTOK
            30 -> ShareTypeParams.BiliBili
            31 -> ShareTypeParams.TAPTAP
            else -> null
        }
    }

    override fun onInitSuccess() {

    }

    override fun onInitFailed(code: Int, msg: String?) {

    }

    /**
     * The plugin must pass a non-null msg, since msg!! throws before the result is sent.
     */
    override fun onShareSuccess(code: Int, msg: String?) {
        isSharingWithScene = false
        sendSharePanelLog(1)
        callback?.invoke()
        callback = null
        shareCallback(0, msg!!)
    }

    /**
     * The plugin's failure code is passed on unchanged as ret, after the callback has already run.
     */
    override fun onShareFailed(code: Int, msg: String?) {
        isSharingWithScene = false
        sendSharePanelLog(0)
        callback?.invoke()
        callback = null
        shareCallback(code, msg!!)
    }

    /**
     * Forwards a plugin's router event to TLog, cached under the SDK router event type.
     */
    override fun onReport(
        type: Int,
        name: String?,
        routerName: String?,
        result: String?,
        extra: String?,
        content: String?
    ) {
        TLogCompat.newBuilder("SDKRouterEvent")
            .setParameter("eventValue3", type)
            .setParameter("eventValue7", name)
            .setParameter("routerName", routerName)
            .setParameter("eventResult", result)
            .setParameter("extra", extra)
            .setParameter("eventValue9", content)
            .cache(true)
            .setCacheType(TLogConfig.TLogType_SdkRouterEvent)
            .create()
            .reportTLog() // 上报添加的 TLog
    }

    /**
     * result is 1 for success and resume and 0 for failure; elementname is the channel name for
     * the current type, or empty once mShareData is cleared.
     */
    internal fun sendSharePanelLog(result: Int) {
        val jsonObj = JsonObject().apply {
            addProperty("entry_strategy_id", mediaControlData?.entry_strategy_id)
            addProperty("entry_code", mediaControlData?.entry_code)
            addProperty("a_code", mediaControlData?.aCode)
            addProperty("direct_url", "")
        }
        // HTML escaping is off so the extra JSON keeps characters like = and & unescaped.
        val gson = GsonBuilder().disableHtmlEscaping().create()
        val extra = gson.toJson(jsonObj)
        val data = HashMap<String, Any>().apply {
            put("modelname", "social_media")
            put("pagename", sceneCode ?: "")
            put("actiontype", "click")
            put("elementname", ShareTypeUtils.TYPE_TO_CHANNEL_MAP[mShareData?.type] ?: "")
            put("timeOnpages", 0)
            put("eventresult", result)
            put("extra", extra)
        }
        DataTracker.track("ClientUIEvent", data)
    }
}
