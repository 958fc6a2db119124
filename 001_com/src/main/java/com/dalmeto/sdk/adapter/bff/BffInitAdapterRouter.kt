/*
 * Sets up the SDK's BFF network client when the PSDKNetwork init task runs. onInit reads init
 * parameters from the service's router params, or else from the config map's public sdk_list
 * entry. It checks and applies the language, passes the client from newBffClient to Bff.init, and
 * stores the channel as platId. The client takes its clientId from the region_client resource when
 * a region matches, and sends fixed headers plus lambda-backed channel and device id values.
 */
package com.dalmeto.sdk.adapter.bff

import android.os.Build

import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.beltador.gamelib.BuildConfig
import com.beltador.gamelib.utils.tlog.TLogUtil
import com.dalmeto.android.echotracker.util.SystemUtils
import com.dalmeto.sdk.base.utils.ResUtils
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.core.InitServiceRouter
import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.service.InitService
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.tryGet
import com.dalmeto.sdk.util.versionName
import com.dalmeto.sdk.util.i18n.I18n

/**
 * Serializes the receiver to JSON (unless it already is a string) and parses it as [T];
 * returns null when parsing fails.
 */
private inline fun <reified T> Any?.convert(): T? {
    val json = if (this is String) this else gson.toJson(this)
    // For a String target the JSON text is returned as is, without Gson parsing.
    if (T::class == String::class) return json as T
    return try {
        // The anonymous TypeToken subclass keeps the reified type, so array targets such as
        // Array<RegionClient> parse with their element type.
        gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        RcLog.w(throwable = e)
        null
    }
}

/**
 * The task name is also the config key that onInit reads when router params are empty.
 */
@Task(name = "PSDKNetwork")
class BffInitAdapterRouter : InitServiceRouter() {
    private val service: InitService = getService()

    override fun onInit(config: Map<String, Any>) {
        val params = if (service.routerParams.isNotEmpty()) {
            // If conversion fails, !! throws instead of continuing without params.
            service.routerParams.convert<SdkInitParamsCompat>()!!
        } else {
            // 如果非 Service 初始化，则直接获取初始化基本参数
            val besicSdkParams = config["PSDKNetwork"]
                ?: throw IllegalArgumentException("PSDKNetwork(object) not found")
            besicSdkParams as Map<*, *>
            val sdkList = besicSdkParams["sdk_list"] ?: throw IllegalArgumentException("PSDKNetwork.sdk_list not found")
            sdkList as List<*>
            // first throws NoSuchElementException when no map entry has sdk_id "public".
            val publicSdk = sdkList.first { it is Map<*, *> && "public" == it["sdk_id"] }
            val extra = (publicSdk as Map<*, *>)["extra"]
            // The entry's extra object is turned into fastjson text and parsed into the params
            // type.
            JSON.parseObject(JSON.toJSONString(extra), SdkInitParamsCompat::class.java)
        }
        // An unsupported language type stops initialization before any locale or client is set.
        if (!I18n.isLanguageTypeSupported(params.languageType)) {
            throw RuntimeException("languageType not support")
        }
        I18n.setLocal(application, I18n.getLocale(params.languageType))

        Bff.init(newBffClient(params))
        service.putExtra("platId", XClientCompat.channel)
    }

    companion object {
        /**
         * The BFF client of these params: the clientId of region_client's entry for the region, else
         * params' own, with the SDK's headers and request parameters.
         */
        internal fun newBffClient(params: SdkInitParamsCompat): BffClient {
            // region_client holds a JSON array of objects with r and c keys; convert returns null
            // if parsing fails.
            val regionClients = ResUtils.getStringConfig(context, "region_client")
                .convert<Array<RegionClient>>()
            val regionClient = regionClients?.firstOrNull { it.region == params.region }
            // Example: for region "x" and an entry {r:"x", c:"abc"}, "abc" is used; with no match
            // params.clientId is used, and if that is null too, this throws.
            val clientId = regionClient?.clientId ?: params.clientId ?: throw IllegalArgumentException("clientId not found")

            // lang and sdk_channel are passed as lambdas reading XClientCompat, and region is the
            // matched entry's region, so it is null when nothing matched.
            return BffClient.Builder()
                .setClientId(clientId)
                .setAesKey(params.aesKey)
                .setAppKey(params.appKey)
                .setAppId(params.appId)
                .setBaseUrl(params.server)
                .setSignType("hmac")
                .setLang { XClientCompat.backendLang }
                .addRequestParameter("sdk_platform", "android")
                .addRequestParameter("os_platform", "2")
                .addRequestParameter("sdk_channel") { XClientCompat.channel }
                .addRequestParameter("region", regionClient?.region)
                .addHeader(SDK_HEADERS)
                .build()
        }

        /**
         * Built once on first use, so the static values are read a single time while the
         * TypeFactory entries keep their lambdas.
         */
        private val SDK_HEADERS: Map<String, TypeFactory<*>> by lazy {
            val map = buildMap<String, Any> {
                this["X-SDK-VERSION"] = BuildConfig.SDK_VERSION
                this["X-SDK-PLATFORM"] = "android"
                this["X-SDK-CHANNEL"] = TypeFactory { XClientCompat.channel }
                this["X-SDK-DEVICE-ID"] = TypeFactory {
                    // The second androidId source is tried only when the first tryGet yields null.
                    tryGet { SystemUtils.Device.androidId() } ?: tryGet { TLogUtil.Device.androidId() }
                }
                this["X-SDK-OS-VERSION"] = Build.VERSION.SDK_INT
                this["X-SDK-APP-VERSION"] = versionName.orEmpty()
                this["X-SDK-DEVICE-BRAND"] = Build.BRAND
                this["X-SDK-DEVICE-MODEL"] = Build.MODEL
            }
            map.mapValues {
                val v = it.value
                // Plain values such as the SDK version are wrapped in FixedValueFactory, so the
                // builder gets one uniform map.
                if (v is TypeFactory<*>) v else FixedValueFactory(v)
            }
        }
    }
}
