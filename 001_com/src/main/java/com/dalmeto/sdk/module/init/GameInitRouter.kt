/*
 * Runs the registered init tasks for the game init API and caches the successful response for
 * later calls. accept replies at once if a response is cached. Otherwise it launches a coroutine
 * that parses the configuration on IO, walks the task names from InitTaskManager and runs each
 * task's sync listener and then its async listener on IO. It then stores the response and sends
 * it. parseInitConfiguration rewrites InitInternal's shared fields while holding a lock on
 * InitInternal. An exception that escapes the coroutine goes to callback.onFailure, and no
 * response is cached.
 */
package com.dalmeto.sdk.module.init

import android.os.Looper
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.impl.SimpleRouter
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.gson.convert
import com.dalmeto.sdk.util.gson.json
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.internal.toImmutableMap

class GameInitRouter : SimpleRouter() {
    @Volatile
    private var successResponse: RouterResponse? = null

    companion object {
        const val API_INIT = "papersdk://api/game/init"
    }

    /**
     * The launch stays on Main when accept is called from the main thread, so sync onInit
     * listeners run there; from any other thread they run on IO.
     */
    private val currentContext: CoroutineContext
        get() = if (Looper.myLooper() == Looper.getMainLooper())
            Dispatchers.Main else Dispatchers.IO

    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        if (request.api != API_INIT) {
            return super.accept(request, callback)
        }
        successResponse?.let {
            callback.onResponse(it)
            return true
        }

        // The handler receives anything the coroutine throws that is not caught inside it,
        // including failures from onAsyncInit.
        val handler = CoroutineExceptionHandler { _, tr ->
            Ilog.w(null, tr)
            callback.onFailure(tr)
        }
        GlobalScope.launch(currentContext + handler) {
            val config = withContext(Dispatchers.IO) {
                parseInitConfiguration(request)
            }
            // Tasks run one at a time in this order. A name unknown to InitTaskManager is logged
            // and skipped.
            val taskList = InitTaskManager.getRevertPostOrder()
            Ilog.d("task table:\n${InitTaskManager.graph}")
            Ilog.d("task order: $taskList")
            for (name in taskList) {
                Ilog.d("init task: $name")
                val task = InitTaskManager[name]
                if (task == null) {
                    Ilog.w("task of name: $name not found, please check!")
                    continue
                }
                // Only ReflectiveOperationException is caught here, so the loop can go on to the
                // next task.
                try {
                    task.listener?.onInit(config)
                } catch (tr: ReflectiveOperationException) {
                    Ilog.w("task of name: $name[${task.msg}] init fail with ${tr.message}", tr)
                }
                // withContext suspends the loop until the async init finishes, so the next task
                // waits for it.
                task.asyncListener?.let {
                    withContext(Dispatchers.IO) {
                        it.onAsyncInit(config)
                    }
                }
            }
            successResponse = RouterResponse.Builder().request(request)
                .ret(0).data(InitInternal.extra).build()
            callback.onResponse(successResponse!!)
        }

        return true
    }

    /**
     * If the asset cannot be read, the text falls back to "{}". A null convert result becomes an
     * empty LinkedHashMap. Either way an empty map is returned.
     */
    internal fun parseInitConfiguration(request: RouterRequest): Map<String, Any> {
        synchronized(InitInternal) {
            // The fields are cleared first, so if a later step throws they stay null or empty
            // instead of keeping the earlier configuration.
            InitInternal.configMap = null
            InitInternal.configText = null
            InitInternal.routerParams = emptyMap()
            val text = try {
                val stream = application.assets.open("com/dalmeto/component/init.json")
                stream.reader().use { it.readText() }
            } catch (tr: Throwable) {
                Ilog.d(tr.message)
                "{}"
            }

            val type = object : TypeToken<Map<String, Any>>() {}.type
            val map = text.convert<Map<String, Any>>(type) ?: LinkedHashMap()
            // The caller gets this immutable copy, and configMap stores it too. configText holds
            // the same map serialized with fastjson.
            val immutable = map.toImmutableMap()
            InitInternal.configText = JSON.toJSONString(map)
            InitInternal.routerParams = request.params.toMap()
            InitInternal.configMap = immutable
            Ilog.d(InitInternal.routerParams.json)
            Ilog.d(InitInternal.configText)
            return immutable
        }
    }
}
