/*
 * Intercepts game-service routes before normal routing and reports each outcome to Unity through
 * DALREMEX. The two achievement routes run asynchronously and return true. The init route calls
 * PGS.init synchronously and then falls through to return false. Work runs on an IO coroutine
 * scope whose exception handler turns uncaught failures into error callbacks. Success sends code 0
 * with an empty message.
 */
package com.dalmeto.pgs

import com.google.gson.reflect.TypeToken
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.model.bean.result.BaseResult
import com.beltador.gamelib.router.interceptor.RouterInterceptor
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PGSRouterPSDK : RouterInterceptor {
    override fun setInterception(origin: String?, target: String?, params: String?) {
    }

    override fun interceptBeforeRoute(route: String?, params: String?): Boolean {

        when (route) {
            "papersdk://api/game/achievement" -> {
                RouterScope(route).launch {
                    try {
                        // params is parsed here only to validate it, and the result is discarded.
                        // A parse failure reports its message as an error and ends the task.
                        gson.fromJson(params, AchievementList::class.java)
                    } catch (e: Throwable) {
                        error(route, e.message)
                        return@launch
                    }
                    if (!PGS.isInitialized()) {
                        error(route, "PGS no init")
                        return@launch
                    }
                    if (!PGS.isAuthenticated()) {
                        error(route, "PGS no login")
                        return@launch
                    }
                    // params is already a String?, so the cast succeeds whenever it is non-null;
                    // only a null params falls back to gson.toJson.
                    val json = params as? String ?: gson.toJson(params)
                    // A map that fails to parse is logged as a warning and passed on as null
                    // rather than ending the route.
                    val map: Map<String, Any>? = try {
                        gson.fromJson<Map<String, Any>>(json, object : TypeToken<Map<String, Any>>() {}.type)
                    } catch (e: Exception) {
                        RcLog.w(throwable = e)
                        null
                    }
                    PGS.achievements(map)
                        .let {
                            // With exactly one task, that task's success or exception decides the
                            // callback. With zero or several tasks, success is reported without
                            // checking them.
                            if (it.size == 1) {
                                it.first().let { task ->
                                    if (task.isSuccessful) success(route)
                                    else error(route, task.exception?.message)
                                }
                            } else
                                success(route)
                        }
                }
                // Returning right away marks the route handled, and the result reaches Unity later
                // through success or error.
                return true
            }

            "papersdk://api/game/achievement/show" -> {
                RouterScope(route).launch {
                    if (!PGS.isInitialized()) {
                        error(route, "PGS no init")
                    } else {
                        PGS.showAchievements()
                        success(route)
                    }
                }
                return true
            }

            "papersdk://api/game/init" -> PGS.init()
        }

        return false
    }

    override fun intercept(route: String?, routeContent: String?): Boolean {
        // No route is ever consumed at this stage.
        return false
    }

    // IO scope whose failures are reported back for the given route
    private fun RouterScope(router: String?): CoroutineScope =
        CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            error(router, throwable.message)
        })

    fun success(router: String?) {
        DALREMEX.getInstance().sendCB2Unity(router, BaseResult(0, ""))
    }

    private fun error(router: String?, msg: String?, code: Int = -1) {
        // The default code -1 marks failure. msg may be null, for example when an exception
        // carries no message.
        DALREMEX.getInstance().sendCB2Unity(router, BaseResult(code, msg))
    }
}
