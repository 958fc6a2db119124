/*
 * Fetches share-panel resource entries from the operations service and keeps each one by scene
 * code, both in memory and in persistent storage. fetchResourceData sends the user's id and token
 * plus the game's zone and role, caches every returned entry, then passes the reply's JSON to the
 * callback. getMediaControlData checks memory first and falls back to storage, so entries saved by
 * an earlier fetch can still be read when the map is empty.
 */
package com.dalremex.share.core.data

import com.google.gson.Gson
import com.beltador.gamelib.Plugin.PCUser
import com.beltador.gamelib.utils.GameUtil
import com.dalremex.share.core.model.MediaControlData
import com.dalremex.share.core.model.MediaControlResponse
import com.dalmeto.operations.api.IOperationsService
import com.dalmeto.operations.api.bean.FacadeResult
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.util.activity
import com.dalmeto.sdk.util.persis.AndroidPersistence

object ShareDataSource {


    /**
     * In-memory cache keyed by scene code; a later entry with the same code replaces the earlier
     * one.
     */
    private val dataMap = mutableMapOf<String,MediaControlData>()
    private const val SHARE_SP_NAME = "share_sp_name"

    /**
     * 从运营服获取资源
     */
    @JvmOverloads
    fun fetchResourceData(callback: ((String) -> Unit)? = null) {

        // 从运营服获取资源
        var openId: String? = null
        var zoneId: String? = null
        var roleId: String? = null
        var token: String = ""

        // If auth or game data is missing, these values stay unset and are sent as empty strings.
        PCUser.getInstance().auth?.let { result ->
            openId = result.nid
            token = result.token
        }
        GameUtil.getInstance().gameData?.let { data ->
            zoneId = data.zoneId
            roleId = data.roleId
        }

        val mediaControlParamsMap: MutableMap<String, Any> = mutableMapOf()
        mediaControlParamsMap["resource_entry_code"] = "SDK_Share_Panel"
        mediaControlParamsMap["only_effect"] = false
        mediaControlParamsMap["openid"] = openId.orEmpty()
        mediaControlParamsMap["zone_id"] = zoneId.orEmpty()
        mediaControlParamsMap["roleid"] = roleId.orEmpty()
        mediaControlParamsMap["token"] = token
        XServiceManager.getService(IOperationsService::class.java)
            .resourceEntryV2(mediaControlParamsMap) { result: FacadeResult<Any> ->
                var resJson = ""
                try{
                    // The reply data is untyped, so it is serialized and then parsed into
                    // MediaControlResponse. Any failure leaves resJson empty, but entries cached
                    // before the failure stay.
                    val resData = Gson().fromJson(Gson().toJson(result.data), MediaControlResponse::class.java)
                    val dataList = resData.list
                    dataList.forEach {data ->
                        dataMap[data.sceneCode] = data
                        // Without an activity, the entry is kept only in memory.
                        val activity = activity ?: return@forEach
                        val persistence = AndroidPersistence(activity,SHARE_SP_NAME)
                        persistence.putString(data.sceneCode, Gson().toJson(data))
                    }
                    resJson = Gson().toJson(resData)
                }catch (e:Exception){
                    //ignore
                }
                callback?.invoke(resJson)
            }
    }

    fun getMediaControlData(sceneCode: String): MediaControlData? {
        var data = dataMap[sceneCode]
        if(data == null){
            activity?.let {
                try{
                    val jsonStr = AndroidPersistence(it,SHARE_SP_NAME).getString(sceneCode,"")
                    // A value read from storage is not put back into dataMap, so each miss reads
                    // storage again.
                    data = Gson().fromJson(jsonStr,MediaControlData::class.java)
                }catch (e:Exception){
                    return@let
                }
            }
        }
        return data
    }

}
