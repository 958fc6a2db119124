/*
 * Entry object that connects application lifecycle hooks and request routing to implementations
 * resolved through XSpi. Each lifecycle hook sets its flag, makes sure XSpi is initialised with
 * the application, then forwards to the resolved IApplicationCallback. route turns a JSON params
 * string into a RouterRequest and runs the resolved IRouter's preAccept, accept and postAccept
 * around a CallbackImpl. By default each RouterResponse goes to callbackToGame, which flattens it
 * into one JSON string for gameCallback; pushGame sends a response built elsewhere down the same
 * path.
 */
package com.dalmeto.sdk.core

import android.app.Application
import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalmeto.sdk.core.api.GameCallback
import com.dalmeto.sdk.core.api.IActivityCallback
import com.dalmeto.sdk.core.api.IApplicationCallback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.core.internal.CallbackImpl
import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.log.XLog

/**
 * sdk entry point:
 *  1. forwards application lifecycle events to the registered callbacks
 *  2. dispatches router requests and delivers their results to the game
 */
object XSdk {

    @JvmStatic
    @Volatile
    var gameCallback: GameCallback? = null

    @Volatile
    private var onApplicationAttached: Boolean = false

    @Volatile
    private var onApplicationCreated: Boolean = false

    /**
     * The hooks are replayed only when neither has run, so a host that never forwarded them still
     * gets logging and XSpi set up; if just one of the two ran, nothing is replayed.
     */
    internal fun checkApplicationInitialized(app: Application) {
        if (!onApplicationAttached && !onApplicationCreated) {
            onAttachBaseContext(app, app.baseContext)
            onCreate(app)
            onApplicationAttached = true
            onApplicationCreated = true
        }
    }

    @JvmStatic
    fun onAttachBaseContext(app: Application, base: Context) {
        onApplicationAttached = true
        XLog.init()
        XLog.setLogNode { priority, tag, msg, tr ->
            if (XLog.shouldPrintLog(priority)) {
                msg?.also {
                    Log.println(priority, tag, it)
                }
                tr?.also {
                    Log.println(priority, tag, tr.stackTraceToString())
                }
            }
        }
        // XSpi must be initialised before the next line, because the applicationCallbacks getter
        // resolves through XSpi.
        XSpi.checkAndInit(app)

        applicationCallbacks.onAttachBaseContext(app, base)
    }

    @JvmStatic
    fun onCreate(app: Application) {
        onApplicationCreated = true
        XSpi.checkAndInit(app)
        applicationCallbacks.onCreate(app)
    }

    @JvmStatic
    fun onTerminate(app: Application) {
        XSpi.checkAndInit(app)
        applicationCallbacks.onTerminate(app)
    }

    /**
     * Resolved through XSpi on every read rather than cached here.
     */
    @JvmStatic
    val applicationCallbacks: IApplicationCallback
        get() = XSpi.getOrDefault(IApplicationCallback::class.java)

    @JvmStatic
    val routers: IRouter
        get() = XSpi.getOrDefault(IRouter::class.java)

    @JvmStatic
    val activityCallbacks: IActivityCallback
        get() = XSpi.getOrDefault(IActivityCallback::class.java)

    @JvmStatic
    fun pushGame(response: RouterResponse) {
        Clog.d("$response")
        callbackToGame(response)
        // The router's postAccept is called directly here, after the game has been handed the
        // response.
        routers.postAccept(response)
    }

    private fun callbackToGame(response: RouterResponse) {
        // msg falls back to the exception message, so ret 0 with msg null and exception "boom"
        // yields msg "boom".
        val content = mutableMapOf<String, Any?>(
            "ret" to response.ret,
            "msg" to (response.msg ?: response.exception?.message),
            "timestamp" to response.timestamp,
        )
        response.data?.also {
            val data = JSON.toJSON(it)
            // Data fields go into the same map as ret, msg and timestamp, so a data key with one
            // of those names overwrites it; a list or a plain value throws SdkException instead.
            if (data is JSONObject) {
                content.putAll(data)
            } else {
                throw SdkException("except response data object, ${data.javaClass.simpleName} get: $data")
            }
        }

        // Throws before anything is delivered when no game callback is set.
        val callback = (gameCallback
            ?: throw IllegalArgumentException("GameCallback unspecified"))

        val result = linkedMapOf<String, Any?>(
            "url" to response.request.api,
        ).also { map ->
            response.request.params.filterKeys { it.startsWith("_") }.also {
                map.putAll(it)
            }
            map["content"] = JSON.toJSONString(content)
        }

        callback.onResult(JSON.toJSONString(result))
    }

    @JvmStatic
    @JvmOverloads
    fun route(
        api: String,
        params: String? = null,
        cb: ((RouterResponse) -> Unit) = ::callbackToGame
    ) {
        Clog.d("route $api, ${params}")

        // A null parse result becomes an empty map; on a parse error the raw text is kept as the
        // request's json with empty params, and the failure goes to cb without reaching the
        // router.
        val paramsMap = kotlin.runCatching { JSON.parseObject(params) ?: emptyMap() }.getOrElse {
            CallbackImpl(
                RouterRequest.Builder()
                    .api(api)
                    .json(params ?: "{}")
                    .params(emptyMap())
                    .build(),
                cb = cb
            ).onFailure(it)
            return
        }

        val request = RouterRequest.Builder()
            .api(api)
            .params(paramsMap)
            .build()

        routers.run {
            preAccept(request)

            // Wrapping cb makes postAccept run after each response reaches the caller.
            val proxyCb = CallbackImpl(request, cb = {
                cb(it)
                postAccept(it)
            })

            kotlin.runCatching {
                // A router that returns false gets a ret -9 response through proxyCb, and an
                // exception from accept reaches proxyCb.onFailure; preAccept sits outside
                // runCatching, so its exceptions propagate to the caller of route.
                if (!accept(request, proxyCb)) {
                    RouterResponse.Builder()
                        .ret(-9)
                        .request(request)
                        .msg("unsupported router request\n api=${request.api}\n params=$params")
                        .build().also {
                            proxyCb.onResponse(it)
                        }
                }
            }.onFailure {
                proxyCb.onFailure(it)
            }
        }
    }

}
