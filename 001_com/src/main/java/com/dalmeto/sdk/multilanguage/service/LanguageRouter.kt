/*
 * Routes the game language API. It applies and saves an Int "languageType" when it is a key of
 * LOCAL_MAP and answers ret 0; otherwise it answers ret -4 with a message. Any other API is passed
 * to SimpleRouter.
 */
package com.dalmeto.sdk.multilanguage.service

import android.util.Log
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.multilanguage.LOCAL_MAP
import com.dalmeto.sdk.multilanguage.setLanguage
import com.dalmeto.sdk.util.activity

class LanguageRouter : SimpleRouter() {

    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        Log.d("zycTest", "LanguageRouter accept request : " + request.api)
        when (request.api) {
            GAME_LANGUAGE -> {
                // 游戏语言类型改变
                var languageType = request.params["languageType"] as? Int ?: 0
                if (LOCAL_MAP.containsKey(languageType)) {
                    setLanguage(activity, languageType)
                    callback.onResponse(RouterResponse.Builder().request(request).ret(0).build())
                } else {
                    // 请求不支持
                    callback.onResponse(RouterResponse.Builder().request(request).msg("languageType not support").ret(-4).build())
                }
                // Returns true for both outcomes, so the request never reaches the superclass.
                return true
            }
        }
        return super.accept(request, callback)
    }

    companion object {
        const val GAME_LANGUAGE = "papersdk://api/game/language"
    }
}
