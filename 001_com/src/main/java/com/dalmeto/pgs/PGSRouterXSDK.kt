/*
 * Handles two game API routes for PGS achievements. Each request runs on its own IO coroutine
 * scope and gets its reply only through the callback. preAccept triggers one-time registration
 * through a lazy property. accept returns true once the work is launched, so the response always
 * arrives later. Success sends code 0, and failures send -1 with a message.
 */
package com.dalmeto.pgs

import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.core.service.InitService
import com.dalmeto.sdk.risk.util.gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PGSRouterXSDK : SimpleRouter() {

    /**
     * Lazy runs registerOnceInit at most once, on the first read of this property.
     */
    private val registerOnce by lazy {
        registerOnceInit()
    }

    override fun preAccept(request: RouterRequest) {
        registerOnce
    }

    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        when (request.api) {
            "papersdk://api/game/achievement" -> {
                RouterScope(request, callback).launch {
                    try {
                        // A payload that fails to parse as AchievementList ends the request, with
                        // the exception message as the error.
                        gson.fromJson(request.json, AchievementList::class.java)
                    } catch (e: Throwable) {
                        return@launch error(callback, request, e.message)
                    }

                    if (!PGS.isInitialized()) {
                        return@launch error(callback, request, "PGS no init")
                    }

                    if (!PGS.isAuthenticated()) {
                        return@launch error(callback, request, "PGS no login")
                    }

                    val resultList = PGS.achievements(request.params)
                    // With exactly one task, that task's outcome decides the reply; any other
                    // count, zero included, is reported as success.
                    if (resultList.size == 1) {
                        val task = resultList.first()
                        if (task.isSuccessful) {
                            success(callback, request)
                        } else {
                            error(callback, request, task.exception?.message)
                        }
                    } else {
                        success(callback, request)
                    }
                }
                return true
            }
            "papersdk://api/game/achievement/show" -> {
                RouterScope(request, callback).launch {
                    acceptShowAchievement(callback, request)
                }
                return true
            }
            else -> {
                return false;
            }
        }
    }

    // IO scope whose uncaught failures are reported back through the callback
    private fun RouterScope(request: RouterRequest, callback: Callback): CoroutineScope {
        return CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            error(callback, request, throwable.message)
        })
    }

    private fun registerOnceInit() {
        XServiceManager.getService(InitService::class.java).onInitSticky { PGS.init() }
    }

    private fun acceptShowAchievement(callback: Callback, request: RouterRequest) {
        if (!PGS.isInitialized()) {
            return error(callback, request, "PGS no init")
        }
        PGS.showAchievements()
        success(callback, request)
    }

    private fun success(callback: Callback, request: RouterRequest) {
        callback.onResponse(RouterResponse.create(request, 0))
    }

    /**
     * The code defaults to -1, and the message may be null, for example when an exception carries
     * none.
     */
    private fun error(callback: Callback, request: RouterRequest, msg: String?, code: Int = -1) {
        callback.onResponse(RouterResponse.create(request, code, msg))
    }

}
