package com.dalmeto.tlog.kit

import com.beltador.gamelib.PCRouter
import com.dalmeto.compat.tlog.TLogCompat
import com.dalmeto.compat.tlog.TLogConfig
import com.dalmeto.sdk.util.gson.json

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
            PCRouter.router("papersdk://internal/tlog", params.json)
        }
    }

    /**
     * Builds the log with the TLog library directly, cached in the QOS group, as the legacy
     * router does for csv logs.
     */
    object Default_2 : TlogReportStrategy {
        override fun report(params: TlogParams) {
            TLogCompat.newBuilder(params.name)
                .setPartEvent(params.partEvent)
                .setParameter(params.parameters ?: emptyMap<String, Any>())
                .cache(true)
                .setCacheType(TLogConfig.TLogGroup_QOS)
                .create()
                .reportTLog()
        }
    }
}
