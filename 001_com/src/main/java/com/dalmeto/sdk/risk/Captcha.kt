/*
 * Holds the captcha init data that Gson maps from short JSON keys. The captcha_id value lives
 * inside the captcha JSON object, and setting it also stores this instance in RiskCtrl.initParams.
 */
package com.dalmeto.sdk.risk

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class Captcha(
    @field:SerializedName("captcha")
    val captcha: JsonObject = JsonObject(),
    @field:SerializedName("oae")
    val proxyShumei: Boolean = false,
    @field:SerializedName("ccr")
    val clearText: Boolean = false,
    @field:SerializedName("interactive_msg")
    val interactiveMsg: String? = null
) {

    var captcha_id: String? = null
        get() {
            return captcha["captcha_id"]?.asString
        }
        set(value) {
            field = value
            // The id is written into the JSON because the getter reads only from there.
            captcha.addProperty("captcha_id", value)
            RiskCtrl.initParams = this
        }

    val closeMsg: String?
        get() {
            return interactiveMsg
        }

    companion object {
        val DEFAULT = Captcha()
    }
}
