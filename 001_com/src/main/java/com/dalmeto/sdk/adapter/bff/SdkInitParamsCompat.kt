/*
 * Holds the SDK init parameters so they can be read from JSON by either fastjson or Gson. Each
 * field carries matching annotations for both libraries, so both map the same primary and
 * alternate keys.
 */
package com.dalmeto.sdk.adapter.bff

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName

internal class SdkInitParamsCompat {
    /**
     * There is no alternate key, so a missing languageType leaves the value at 0.
     */
    @JSONField(name = "languageType", alternateNames = [])
    @SerializedName("languageType", alternate = [])
    var languageType: Int = 0

    @JSONField(name = "region", alternateNames = [])
    @SerializedName("region", alternate = [])
    var region: String? = null

    /**
     * Both spellings are accepted, so {"app_id":"x"} and {"appId":"x"} both fill appId.
     */
    @JSONField(name = "appId", alternateNames = ["app_id"])
    @SerializedName("appId", alternate = ["app_id"])
    var appId: String? = null

    @JSONField(name = "appKey", alternateNames = ["app_key"])
    @SerializedName("appKey", alternate = ["app_key"])
    var appKey: String? = null

    @JSONField(name = "clientId", alternateNames = ["client_id"])
    @SerializedName("clientId", alternate = ["client_id"])
    var clientId: String? = null

    /**
     * The property is named server, but the JSON key is apiServer or server_url.
     */
    @JSONField(name = "apiServer", alternateNames = ["server_url"])
    @SerializedName("apiServer", alternate = ["server_url"])
    var server: String? = null

    @JSONField(name = "bffEncryptionKey", alternateNames = ["aes_key"])
    @SerializedName("bffEncryptionKey", alternate = ["aes_key"])
    var aesKey: String? = null
}
