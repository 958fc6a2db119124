/*
 * Gson model for one dynamic share parameter, read and written under the snake_case names in its
 * annotations. dataFrom defaults to DATA_FROM_PLATFORM, and value holds the per-language
 * DynamicText entries, null when absent.
 */
package com.dalremex.share.core.model

import com.google.gson.annotations.SerializedName

class DynamicParam {

    /**  宽度（数值）。当数据来源是平台时，此字段无意义 */
    @SerializedName("width")
    var width: Int = 0

    /** 高度（数值）。当数据来源是平台时，此字段无意义 */
    @SerializedName("height")
    var height: Int = 0

    /** 名称，区分具体数据，每个参数的名称必须唯一。base64-参数名:参数数据 */
    @SerializedName("name")
    var name: String = ""

    /**  数据来源：1 平台；2 游戏 */
    @SerializedName("data_from")
    var dataFrom: Int = DATA_FROM_PLATFORM

    /** 是否过内容安全：1 需要过审；0 不需要过审。当数据来源是平台时，此字段为1 */
    @SerializedName("sensitive")
    var sensitive: Int = 0

    /** 文本大小。只针对文本消息 */
    @SerializedName("text_size")
    var textSize: Int = 0

    /** 文本颜色 */
    @SerializedName("text_color")
    var textColor: String = ""

    /** 多语言的文本内容。当数据来源是平台时，此字段无意义 */
    @SerializedName("value")
    var value: List<DynamicText>? = null
}
