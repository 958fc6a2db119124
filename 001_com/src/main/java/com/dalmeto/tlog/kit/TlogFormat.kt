/*
 * Report formats, each exposing its lowercase name string through value.
 */
package com.dalmeto.tlog.kit

/**
 * 上报格式
 */
enum class TlogFormat(
    override val value: String
) : StringValue {
    CSV("csv"),
    JSON("json")
}
