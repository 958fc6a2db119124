/*
 * Maps a server risk code to a new handler: 2203 gives GraphicsHandler, 2204 gives MessageHandler
 * and 2206 gives DenyHandler.
 */
package com.dalmeto.sdk.risk

import com.dalmeto.sdk.risk.handler.DenyHandler
import com.dalmeto.sdk.risk.handler.GraphicsHandler
import com.dalmeto.sdk.risk.handler.MessageHandler

/**
 * 默认工厂
 *
 */
object DefaultRcHandleFactory : RcHandler.Factory(){


    /**
     * 通过风控code创建对应的处理器
     * @return 对应的处理器，如果不支持该code则返回null
     */
    override fun create(code: Int): RcHandler? {
        val riskCode = RiskCode.of(code) ?: return null
        // Face and Email are known codes but get no handler here, so they return null just as
        // unknown codes do.
        return when (riskCode) {
            RiskCode.Figure -> GraphicsHandler()
            RiskCode.Message -> MessageHandler()
            RiskCode.Denied -> DenyHandler()
            else -> null
        }
    }
}
