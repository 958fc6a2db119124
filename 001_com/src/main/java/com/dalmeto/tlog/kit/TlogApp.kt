/*
 * Report source names, each carrying the string sent as its value.
 */
package com.dalmeto.tlog.kit

/**
 * 所有的上报来源
 */
enum class TlogApp(
    override val value: String
) : StringValue {
    QOS("qos")
}
