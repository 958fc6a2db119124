package com.dalmeto.sdk.discord.xsdk

import com.google.gson.reflect.TypeToken
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.model.bean.GameData
import com.beltador.gamelib.utils.GameUtil
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.core.service.InitService
import com.dalmeto.sdk.discord.Activity
import com.dalmeto.sdk.discord.Button
import com.dalmeto.sdk.discord.ClientError
import com.dalmeto.sdk.discord.ClientStatus
import com.dalmeto.sdk.discord.DiscordClient
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.evaluatePath
import com.dalmeto.sdk.util.gson.splitPath
import com.dalmeto.user.api.IUserInfoService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Reads the value at a dotted path and converts it to [T] with Gson. */
private inline fun <reified T> Map<*, *>.mget(path: String): T? {
    // Splits the dotted path and walks the map; any missing step yields null before conversion is
    // tried.
    val value = evaluatePath(this, *splitPath(path).toTypedArray()) ?: return null
    // The anonymous TypeToken keeps the full reified type, so nested types such as an array of
    // maps are converted with their type arguments, not just the raw class.
    return value.convert<Any>(object : TypeToken<T>() {}.type) as T?
}

@Task(
    name = "Discord",
    depends = ["PSDK"],
)
/**
 * Acts as a router that only watches requests, as the listener for asynchronous init and as the
 * Discord client's status listener, so all state lives in this single object.
 */
internal object DiscordInitRouter : SimpleRouter(), InitService.AsyncInitListener,
    DiscordClient.OnStatusChangedListener {

    /**
     * Holds the map found at config.discord. It stays null until onAsyncInit stores it, and it
     * keeps its old value when the init response has no data.
     */
    private var discord: Map<String, Any?>? = null
    /**
     * The lazy wrapper makes registration with InitService run at most once, however many requests
     * pass through preAccept.
     */
    private val once: Lazy<Unit> = lazy { XServiceManager.getService<InitService>().onAsyncInit(this) }

    /**
     * Written in postAccept and read inside the IO coroutine and the status callback.
     */
    @Volatile
    private var gameData: GameData? = null

    private fun getOnce() {
        once.value
    }

    private fun logd(any: Any?) {
        Log.d(Log.TAG + "-DISCORD", any?.toString())
    }

    /**
     * Fetches the remote client config and keeps only its discord section. Every later connect
     * attempt and presence update reads from that section.
     */
    override suspend fun onAsyncInit(config: Map<String, Any>) {
        val api = XServiceManager
            .getService<IUserInfoService>()
            .bffClient
            .newBuilder()
            .setDoid("")
            .build()
            .create<ClientConfig>()
        val retrieve = api.init()
        val data = retrieve.data
        data?: return
        discord = data.mget("config.discord")
        logd("discord config = $discord")
    }

    override fun preAccept(request: RouterRequest) {
        super.preAccept(request)
        // Registration for async init is deferred until the first routed request arrives.
        getOnce()
    }

    /**
     * Reacts only to responses whose ret is 0. A submitdata call with dataType 3 snapshots the
     * current game data and starts the connect flow. A dataType of 5 clears the snapshot and
     * disconnects. A logout disconnects without clearing the snapshot.
     */
    override fun postAccept(response: RouterResponse) {
        if (response.ret == 0) {
            val request = response.request
            val api = request.api
            if (api == "papersdk://api/account/submitdata") {
                val type = request.params?.mget<Int>("dataType")
                if (type == 3) {
                    gameData = GameUtil.getInstance().gameData
                    connectAndUpdateStatus(DiscordClient)
                } else if (type == 5) {
                    gameData = null
                    DiscordClient.disconnect()
                }
            } else if (api == "papersdk://api/account/logout") {
                DiscordClient.disconnect()
            }
        }
    }

    /**
     * Returns false for every request; this router's work happens only in preAccept and
     * postAccept.
     */
    override fun accept(request: RouterRequest, callback: Callback): Boolean = false

    /**
     * If the client is already READY, this only refreshes presence. Otherwise it needs the discord
     * config with enable set to true, login info and an access token from discordRefresh before it
     * initialises the client and updates the token. The client connects only when the token update
     * succeeds, and a later READY status reaches onStateChanged.
     */
    private fun connectAndUpdateStatus(client: DiscordClient): Job {

        // Each call creates its own MainScope and runs the network work on the IO dispatcher.
        return MainScope().launch(Dispatchers.IO) {
            if (client.status == ClientStatus.READY) {
                updateRichPresence(ClientStatus.READY)
                return@launch
            }
            if (discord == null) return@launch
            if (discord?.mget<Boolean>("enable") != true) return@launch
            val user = XServiceManager
                .getService<IUserInfoService>()
            val loginInfo = user.loginInfo
            if (loginInfo == null) {
                logd("no login")
                return@launch
            }
            val api = user
                .bffClient
                .create<ClientConfig>()
            val response = api.discordRefresh(loginInfo.nid, loginInfo.token)
            // When the response has no oauth.access_token, the attempt ends without logging.
            val accessToken = response.data?.mget<String>("oauth.access_token") ?: return@launch
            val activity = DALREMEX.getInstance().activity!!
            client.init(activity)
            // The listener is attached before the token update, so the READY status after connect
            // reaches onStateChanged.
            client.setOnStatusChangedListener(this@DiscordInitRouter)
            client.updateToken(accessToken) { result ->
                if (result.success) {
                    client.connect()
                } else {
                    logd(result.toString())
                }
            }
        }
    }

    override fun onStateChanged(status: ClientStatus, error: ClientError) {
        logd("$status, $error")
        // Every status change is logged, but only READY leads to a presence update.
        if (status == ClientStatus.READY) {
            updateRichPresence(status)
        }
    }

    private fun updateRichPresence(status: ClientStatus) {
        if (status != ClientStatus.READY)return
        val activity = Activity()
        activity.name = discord?.mget<String>("appid")
        // For example, roleLevel 12 and serverName S1 give "Lv.12 | S1". With no game data, state
        // and details are both null.
        activity.state = gameData?.let { data ->
            buildString {
                append("Lv.")
                append(data.roleLevel ?: "")
                append(" | ")
                append(data.serverName ?: "")
            }
        }
        activity.details = gameData?.roleName
        // The start time is reset to now on every update.
        activity.startTimestamp = System.currentTimeMillis()
        activity.largeImage = "game_icon"
        activity.type = Activity.Type.PLAYING

        discord?.mget<Array<Map<String, String?>?>?>("buttons")?.let { data ->
            for (d in data.take(2)) {
                activity.addButton(Button().apply {
                    label = d?.mget("label")
                    url = d?.mget("url")
                })
            }
        }
        DiscordClient.updateRichPresence(activity) { result ->
            if (!result.success) {
                logd("update rich presence fail: $result")
            } else {
                logd("update rich presence ok")
            }
        }
    }
}
