/*
 * Runs as the "PSDK" init task after the network, risk and login tasks and sends game-init
 * parameters to a router URI. If the init service already has router parameters, they are sent
 * unchanged. Otherwise the code finds the "public" entry in the network config's sdk_list and
 * fills its extra block from the router parameters. It then adds the risk server URL and routes
 * the JSON.
 */
package com.dalmeto.sdk.adapter

import com.alibaba.fastjson.JSON
import com.beltador.gamelib.PCRouter
import com.beltador.gamelib.DALREMEX
import com.dalmeto.sdk.core.XServiceManager
import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.service.InitService

@Task(depends = ["PSDKNetwork", "PSDKRisk", "PSDKLogin"], name = "PSDK")
class SdkAdaptInitListener : InitService.OnInitListener {

    override fun onInit(config: Map<String, Any>) {
        val initService = XServiceManager.getService(InitService::class.java)
        initService.putExtra("subId", DALREMEX.getInstance().subPlatId)
        if (initService.routerParams.isNotEmpty()) {
            PCRouter.router("papersdk://api/game/init", JSON.toJSONString(initService.routerParams))
            return
        }
        val networkConfig = config["PSDKNetwork"] as JsonObject
        val jsonArray = networkConfig["sdk_list"] as JsonArray
        val bffRiskUrl = initService.routerParams.get("bffRiskUrl") ?: jsonArray
            .map { it as JsonObject }
            .first { it["sdk_id"] == "PSDKRisk" }
            .let { it["extra"] as JsonObject }
            .get("server_url")
        for (jsonElement in jsonArray) {
            val jsonObject: JsonObject = jsonElement as JsonObject
            // Only the first "public" entry is routed; if there is none, nothing is sent.
            if ("public" != jsonObject["sdk_id"]) continue
            val map = jsonObject["extra"]
            val data = JSON.parseObject(JSON.toJSONString(map), LegacySdkInitParams::class.java)
            val params = JSON.parseObject(
                JSON.toJSONString(initService.routerParams),
                LegacySdkInitParams::class.java
            )
            // Merges field by field: a non-null router-parameter value replaces the config value,
            // and a null keeps the config value.
            LegacySdkInitParams::class.java.declaredFields.forEach {
                it.isAccessible = true
                (it.get(params) ?: it.get(data)).let { value -> it.set(data, value) }
            }
            // A missing server_url becomes the string "null" here.
            data.bffRiskUrl = bffRiskUrl.toString()
            JSON.toJSONString(data).let { param ->
                d(param)
                PCRouter.router("papersdk://api/game/init", param)
            }
            return
        }
    }
}
