/*
 * Picks a response-code handler for a result and runs it, with start and end callbacks on a risk
 * event proxy around the run. Factories added from outside are asked first, in the order they were
 * added. The default factory is asked only when none of them returns a handler.
 */
package com.dalmeto.sdk.risk.util

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.DefaultRcHandleFactory
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RiskEventProxyImpl
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.supervisorScope
import okhttp3.Response

object RcHandleUtil {

    /**
     * Being a set, a factory equal to one already added is kept only once; the first factory that
     * returns a non-null handler wins.
     */
    private val factories = mutableSetOf<RcHandler.Factory>()

    /**
     * 外部增加响应码处理
     */
    @JvmStatic
    fun addRcHandleFactory(factory: RcHandler.Factory) {
        factories.add(factory)
    }

    /**
     * 处理响应结果
     */
    @JvmStatic
    internal suspend fun handleResponse(result: Result<Map<String, Any>>, response: Response? = null): Result<Map<String, Any>>? {
        return supervisorScope {
            // When no factory gives a handler for the code, null is returned and no proxy
            // callbacks run.
            val handler = getHandler(result.code) ?: return@supervisorScope null
            // The proxy is bound to this supervisor scope and set as the handler's dispatcher
            // before any handling starts.
            val proxy = RiskEventProxyImpl(scope = this).apply { handler.dispatcher = this }
            // 开始处理
            proxy.onHandleStart(response, result)
            // runBlocking holds the calling thread until handle returns, so onHandleEnd always
            // sees the finished result.
            val handleResult = runBlocking { handler.handle(result) }

            // 处理完成
            proxy.onHandleEnd(handleResult)

            handleResult
        }
    }

    /**
     * 根据响应码获取对应的响应码处理器
     */
    @JvmStatic
    fun getHandler(code: Int): RcHandler? {
        for (factory in factories) {
            val hander = factory.create(code)
            if (hander != null) return hander
        }
        return DefaultRcHandleFactory.create(code)
    }

}
