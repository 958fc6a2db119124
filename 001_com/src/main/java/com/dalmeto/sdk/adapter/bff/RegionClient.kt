/*
 * One region_client entry, pairing a region with its clientId under keys r and c.
 */
package com.dalmeto.sdk.adapter.bff

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName

class RegionClient {
    @SerializedName("r")
    @JSONField(name = "r")
    var region: String? = null

    @SerializedName("c")
    @JSONField(name = "c")
    var clientId: String? = null
}
