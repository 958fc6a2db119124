/*
 * Configures the risk-control component and reacts to account events that come through the init
 * router. onInit takes the risk base URL from the router params, or else from the network config,
 * and then calls init. init wires into RiskCtrl the device-identifier factories, the oversea flag,
 * a handler factory and an event listener, and only then initializes it with a client built from
 * Bff.client. postAccept looks only at successful responses: it subscribes to messages after the
 * three youth login APIs and unsubscribes after logout.
 */
package com.dalmeto.sdk.adapter.bff

import com.beltador.gamelib.utils.ResUtils
import com.dalmeto.sdk.adapter.bff.internal.RiskDoidUsage
import com.dalmeto.sdk.adapter.bff.internal.RiskHandleEventListener
import com.dalmeto.sdk.adapter.bff.internal.RiskHandler2210
import com.dalmeto.sdk.adapter.bff.internal.subscribeMessageInit
import com.dalmeto.sdk.adapter.bff.internal.unsubscribeMessage
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.core.InitServiceRouter
import com.dalmeto.sdk.adapter.JsonArray
import com.dalmeto.sdk.adapter.JsonObject
import com.dalmeto.sdk.core.annotation.Task
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.tryGet
import com.dalmeto.android.echotracker.util.SystemUtils
import com.beltador.gamelib.utils.tlog.TLogUtil
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider
import com.beltador.gamelib.utils.tlog.provider.GaidProvider
import com.beltador.gamelib.utils.tlog.provider.OaidProvider

@Task(name = "PSDKRisk", depends = ["PSDKNetwork"])
class RiskAdaptInitListener: InitServiceRouter() {
    override fun onInit(config: Map<String, Any>) {
        val routerParams = getService().routerParams
        // The router parameter wins, and the config is read only when "bffRiskUrl" is absent or
        // null.
        val riskUrl = routerParams["bffRiskUrl"] ?: getRiskUrlFromConfig(config)
        // If neither source gives a URL, baseUrl keeps its current value rather than being set to
        // null, and toString turns a non-string value into text.
        if (riskUrl != null) {
            RiskCtrl.baseUrl = riskUrl.toString()
        }
        // The RiskCtrl object itself is passed in, so calls through riskCtrl and RiskCtrl below
        // act on the same target.
        init(RiskCtrl)
    }

    private fun init(riskCtrl: RiskCtrl) {
        // These are lambdas, so the identifier providers are queried only when a factory is
        // invoked, not during init.
        riskCtrl.androidIdFactory = TypeFactory {
            tryGet {
                SystemUtils.Device.androidId()
            } ?: tryGet {
                TLogUtil.Device.androidId()
            }
        }
        riskCtrl.oaidFactory = TypeFactory {
            OaidProvider.getOaid()
        }
        riskCtrl.gaidFactory = TypeFactory {
            GaidProvider.getGaid()
        }
        riskCtrl.afidFactory = TypeFactory {
            AFUidProvider.getUid()
        }
        riskCtrl.firebaseIdFactory = TypeFactory {
            FirebaseIdProvider.getUid()
        }
        // Unlike the lambda factories above, this flag is read from the config once, here, and the
        // stored value is reused.
        riskCtrl.isOversea = FixedValueFactory(
            ResUtils.getBooleanConfig(context, "U8_SDK_OVERSEA_CHANNEL")
        )
        // Code 2210 maps to RiskHandler2210, and every other code gets null from this factory.
        RiskCtrl.addHandleFactory(object : RcHandler.Factory() {
            override fun create(code: Int): RcHandler? = when (code) {
                2210 -> RiskHandler2210
                else -> null
            }
        })
        riskCtrl.addRiskEventListener(RiskHandleEventListener)
        // This runs after the factories, handler and listener are registered, using a client from
        // Bff.client's builder with RiskDoidUsage added.
        RiskCtrl.init(
            Bff.client.newBuilder()
                .setDoidUsage(RiskDoidUsage)
                .build()
        )
        Log.d(Log.TAG + "-ADAPT_RISK", """
            risk url: ${tryGet { RiskCtrl.baseUrl }}
            U8_SDK_OVERSEA_CHANNEL: ${riskCtrl.isOversea.create()}
            DoidUsage: $RiskDoidUsage
        """.trimIndent())
    }

    override fun postAccept(response: RouterResponse) {
        // A non-zero ret returns at once, so a failed login or logout leaves the subscription
        // state unchanged.
        if (response.ret != 0) {
            return
        }
        when (response.request.api) {
            "papersdk://api/account/youth/login",
            "papersdk://api/account/youth/fastlogin",
            "papersdk://api/account/youth/phone/automatic/login",
            -> {
                subscribeMessageInit()
            }

            "papersdk://api/account/logout"
            -> {
                unsubscribeMessage()
            }
        }
    }

    // Looks up the "server_url" of the PSDKRisk entry in the network config's sdk_list.
    private fun getRiskUrlFromConfig(config: Map<String, Any>): Any? {
        // This requires PSDKNetwork to be a JsonObject holding a JsonArray under sdk_list, and the
        // casts throw otherwise.
        val psdkNetwork = config["PSDKNetwork"] as JsonObject
        val sdkList = psdkNetwork["sdk_list"] as JsonArray
        // Entries that are not maps are skipped, and if several match, the first one wins.
        val psdkRisk = sdkList.firstOrNull {
            it is Map<*, *> && it["sdk_id"] == "PSDKRisk"
        }
        // This returns null when there is no PSDKRisk entry, and its "extra" must be a JsonObject
        // or the cast throws.
        return psdkRisk?.let {
            ((it as Map<*, *>)["extra"] as JsonObject)["server_url"]
        }
    }
}
