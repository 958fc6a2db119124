/*
 * Gson model that pairs a language with text, in the same shape as DynamicText.
 */
package com.dalremex.share.core.model

import com.google.gson.annotations.SerializedName

class SensitiveText {

    @SerializedName("lang")
    var lang: String = ""

    @SerializedName("text")
    var text: String = ""
}
