package com.dalmeto.tlog.kit

import com.beltador.gamelib.PCRouter
import com.dalmeto.sdk.util.gson.Gsons

/**
 * 上报方式
 */
interface TlogReportStrategy {

    /**
     * 启动上报
     * */
    fun report(params: TlogParams)

    companion object {
        /**
         * 默认实现
         */
        val Default = TlogReportStrategy.Default
    }

    /**
     * 默认实现
     */
    object Default : TlogReportStrategy {
        /**
         * The SerializedName keys of TlogParams become the JSON field names passed to the router.
         */
        override fun report(params: TlogParams) {
            /*通过路由调用tlog上报的具体实现*/
            PCRouter.router("papersdk://internal/tlog", Gsons.getJson(params))
        }
    }
}
