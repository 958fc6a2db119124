/*
 * Connects the anti-cheat layer to router traffic. The first request through preAccept registers
 * this router for async init once. onAsyncInit then reads the game id and key from resource
 * config, calls AcManager.init and starts forwarding foreground and background changes.
 * Submit-data requests with dataType 3 or 5 are forwarded as enter-game or exit-game events.
 * Successful login and logout responses toggle isLogin, which gates the report API. The flags are
 * volatile because async init and the router callbacks write them from different calls.
 */
package com.dalmeto.sdk.ac

import com.beltador.gamelib.utils.ResUtils
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.core.service.InitService
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.frontStage
import com.dalmeto.sdk.util.registerOnStageChangedListener
import com.dalmeto.sdk.util.interfaces.OnStageChangedListener

@Task(
    depends = ["PSDKLogin"],
    name = "XSDKAc"
)
internal class AcRouter : SimpleRouter(), InitService.AsyncInitListener {

    /**
     * 初始化标记
     */
    @Volatile
    private var initialized = false

    /**
     * 标记玩家是否登录
     */
    @Volatile
    private var isLogin = false


    /**
     * Lazy, so the first access in preAccept registers this listener with InitService; every later
     * access reuses the stored result and registers nothing.
     */
    private val once by lazy {
        XServiceManager.getService(InitService::class.java).onAsyncInit(this)
    }

    /**
     * Goes through toString, so an Int 3 and a String "3" both give 3, while a value such as "abc"
     * gives null.
     */
    private fun Any.toInt(): Int? {
        return toString().toIntOrNull()
    }

    override suspend fun onAsyncInit(config: Map<String, Any>) {
        // A missing entry throws here, so init stops before AcManager.init runs and before
        // initialized is set.
        val gameId = requireNotNull(ResUtils.getIntConfig(context, "ACE_GAME_ID")) {
            "ACE_GAME_ID not config"
        }
        val gameKey =
            ResUtils.getStringConfig(context, "ACE_GAME_KEY")
                ?: throw IllegalArgumentException("ACE_GAME_KEY not config")

        // AcManager is initialized before the current stage is pushed and the stage listener is
        // registered, so onResume and onPause only reach it after init.
        AcManager.init(gameId, gameKey)

        // 初始化结束
        initialized = true

        // 设置当前状态
        AcStageChangedListener.onStageChanged(frontStage)

        // 监听后台状态
        registerOnStageChangedListener(AcStageChangedListener)
    }


    override fun preAccept(request: RouterRequest) {
        super.preAccept(request)
        // 异步初始化
        once
        when (request.api) {
            "papersdk://api/account/submitdata" -> {
                // A missing or non-numeric dataType gives null and matches no branch, so the
                // request passes through with no anti-cheat call.
                when (request.params["dataType"]?.toInt()) {
                    3 -> { //进入游戏
                        AcManager.onEnterGame(request.params)
                    }
                    5 -> {//退出游戏
                        AcManager.onExitGame()
                    }
                }
            }
        }

    }

    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        when (request.api) {
            "papersdk://api/antiCheate/reportData" -> {
                // Depends on postAccept having seen a successful login response; until then
                // callers get ret -1.
                if (!isLogin) {
                    callback.onResponse(RouterResponse.create(request, -1, "not login"))
                } else {
                    AcManager.reportData2()
                    callback.onResponse(RouterResponse.create(request, 0))
                }
                // Returning true marks the report API as handled here; every other API falls
                // through to false.
                return true
            }
        }
        return false
    }


    override fun postAccept(response: RouterResponse) {
        // Only responses with ret 0 change login state, so a failed login leaves isLogin as it
        // was.
        if (response.ret != 0) {
            return
        }
        when (response.request.api) {
            "papersdk://api/account/logout" -> {
                AcManager.onLogout()
                isLogin = false
            }
            "papersdk://api/account/youth/phone/automatic/login",
            "papersdk://api/account/youth/fastlogin",
            "papersdk://api/account/youth/login" -> {
                AcManager.onLogin(response.dataMap)
                isLogin = true
            }


        }
    }

    private object AcStageChangedListener : OnStageChangedListener {
        override fun onStageChanged(front: Boolean) {
            if (front) {
                AcManager.onResume()
            } else {
                AcManager.onPause()
            }
        }
    }


}
