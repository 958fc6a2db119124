package com.dalmeto.sdk.risk

import com.dalmeto.sdk.bff.Result

/**
 * 实现处理具体的验证流程
 *
 */
interface RcHandler : RiskEventDispatcherHolder {

    /**
     * 处理服务器返回的验证事件
     *
     * @param result  服务器返回的数据
     * @return 成功验证则返回成功，否则返回请求失败结果
     */
    suspend fun handle(result: Result<Map<String, Any>>): Result<Map<String, Any>>

    /**
     * A null from create means the code has no handler. DefaultRcHandleFactory handles only
     * Figure, Message and Denied.
     */
    abstract class Factory {

        /**
         * 通过风控code创建对应的处理器
         * @return 对应的处理器，如果不支持该code则返回null
         */
        abstract fun create(code: Int): RcHandler?

    }
}
