/*
 * Connects the risk-control module to the long-connection push channel and forwards risk fields to
 * RiskCtrl. subscribeMessageInit asks the user service for a receipt, parses its result into
 * Result<Receipt>, and passes the receipt to subscribeMessage. subscribeMessage is synchronized
 * and shares receiptCache with the rest of the file: it unsubscribes the cached receipt,
 * subscribes the new one and then caches it. doSubscribe builds one SubscribeParams per eligible
 * channel and calls the Duplex engine.
 */
package com.dalmeto.sdk.adapter.bff.internal

import com.beltador.eki_library.log.PGLog
import com.beltador.gamelib.Plugin.PCUser
import com.beltador.gamelib.utils.Results
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.psdk.socket.api.Duplex
import com.dalmeto.psdk.socket.api.SubscribeParams
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.risk.util.riskScope
import kotlinx.coroutines.launch

/**
 * Holds the receipt that is currently subscribed; it is null after unsubscribing.
 */
@Volatile
private var receiptCache: Receipt? = null

/**
 * 处理风控规则相关字段
 */
internal fun handleRisk(response: String) {
    // Processing happens in a riskScope coroutine rather than inline in the caller.
    riskScope.launch {
        RiskCtrl.handleRisk(response)
    }
}

fun subscribeMessageInit() {
    val auth = PCUser.getInstance().getAuth()
    // With no valid user auth, no receipt is requested and nothing is subscribed.
    if (Results.isError(auth)) {
        return
    }
    val userService = LoginServiceManager.getUserService()
    userService.acquirerReceipt4LongConnection { result ->
        riskScope.launch {
            val source: Any? = result
            val ret = (if (source is String) source else gson.toJson(source)).let {
                if (Result::class == String::class) {
                    @Suppress("UNCHECKED_CAST")
                    it as? Result<Receipt>
                } else {
                    // A parse exception is logged and turns into null, which ends the coroutine
                    // without subscribing.
                    try {
                        gson.fromJson<Result<Receipt>>(it, ReceiptResultTypeToken().type)
                    } catch (e: Exception) {
                        RcLog.w(throwable = e)
                        null
                    }
                }
            }?.takeIf {
                // Only a successful result with non-null data reaches subscribeMessage.
                it.success
            } ?: return@launch
            subscribeMessage(receipt = ret.data ?: return@launch)
        }
    }
}

/**
 * 取消注册
 */
fun unsubscribeMessage() {
    subscribeMessage(false)
}

private fun doSubscribe(
    receipt: Receipt,
    subscribe: Boolean
) {
    (receipt.channels?.takeIf {
        it.isNotEmpty()
    } ?: return)
        .apply {
            // A missing token skips every channel.
            val token = receipt.recepit ?: return
            filter {
                // Only channel names starting with "sdk" are used; for example, a channel "sdk_x"
                // is used and "app_x" is skipped.
                it.startsWith("sdk")
            }.forEach {
                val tmp = SubscribeParams.Builder()
                    .setToken(token)
                    .setChannel(it)
                    .setModule("risk")
                    .build()
                if (subscribe) {
                    // The same RiskCtrlSubscribe listener is used for both subscribe and
                    // unsubscribe.
                    Duplex.getEngine().subscribe(tmp, RiskCtrlSubscribe)
                } else {
                    Duplex.getEngine().unsubscribe(tmp, RiskCtrlSubscribe)
                }
                PGLog.d("${if (subscribe) "" else "un"}subscribe risk: $it")
            }
        }
}

@Synchronized
private fun subscribeMessage(
    subscribe: Boolean = true,
    receipt: Receipt? = null
) {
    // The old receipt is always unsubscribed first; for example, with R1 cached, subscribing R2
    // drops R1, adds R2 and caches R2.
    receiptCache?.also {
        doSubscribe(it, false)
    }
    // unsubscribeMessage passes no receipt, so only the cached one is dropped.
    receipt?.also {
        doSubscribe(it, subscribe)
    }
    receiptCache = if (subscribe) {
        receipt
    } else {
        null
    }
}
