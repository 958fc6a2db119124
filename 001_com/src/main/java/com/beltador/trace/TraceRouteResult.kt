package com.beltador.trace

/**
 * 跟踪路由结果
 *
 */
data class TraceRouteResult(
    var code: Int,
    var message: String,
    val ttlMap: LinkedHashMap<Int, ArrayList<String>> = linkedMapOf(),

    var ttl: Int = -1,
    var host: String? = null,
    var hostIp: String? = null,

    var hops: Int = 0,
    var bytes: Int = 0
)
