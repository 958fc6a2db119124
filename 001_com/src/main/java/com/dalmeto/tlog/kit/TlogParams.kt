package com.dalmeto.tlog.kit

import com.google.gson.annotations.SerializedName

/**
 * 上报内容
 */
data class TlogParams(
    /**
     * 上报名
     */
    @SerializedName("name") var name: String,
    /**
     * 部位名
     */
    @SerializedName("part_event") var partEvent: String = name,
    /**
     * 上报传输数据
     */
    @SerializedName("parameters") var parameters: Map<String, Any>? = null,
    /**
     * 上报来源
     */
    @SerializedName("app") var app: String = TlogApp.QOS.value,
    /**
     * 上报格式
     */
    @SerializedName("format") var format: String = TlogFormat.CSV.value
)
