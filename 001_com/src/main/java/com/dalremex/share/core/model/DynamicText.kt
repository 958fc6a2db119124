/*
 * Gson model that pairs a language code with its text content.
 */
package com.dalremex.share.core.model

import com.google.gson.annotations.SerializedName

class DynamicText {

    /** 语言 */
    @SerializedName("lang")
    var lang: String = ""

    /** 文本内容 */
    @SerializedName("text")
    var text: String = ""
}
