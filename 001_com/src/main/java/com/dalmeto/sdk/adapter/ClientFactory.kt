package com.dalmeto.sdk.adapter

import com.alibaba.fastjson.JSON
import com.dalmeto.sdk.adapter.bff.BffInitAdapterRouter
import com.dalmeto.sdk.adapter.bff.SdkInitParamsCompat
import com.dalmeto.sdk.bff.BffClient

/**
 * Builds BFF clients the way the PSDKNetwork init task builds the SDK's own one.
 */
object ClientFactory {
    /**
     * A client of the init params' keys (clientId, appId, appKey, apiServer, bffEncryptionKey,
     * region, ...).
     */
    @JvmStatic
    fun newBffClient(params: Map<String, Any?>): BffClient = BffInitAdapterRouter.newBffClient(
        JSON.parseObject(JSON.toJSONString(params), SdkInitParamsCompat::class.java)
    )
}
