/*
 * Runs a captcha challenge when a risk-control response asks for one, and returns the server's
 * verdict as a Result. handle reads the nonce from data.risk and resolves a captcha id. It then
 * suspends on the main thread while GTCaptcha4Client shows the challenge and reports back through
 * its listeners as a raw JSON string. That string is parsed: a payload carrying a code becomes an
 * error, and otherwise its fields and the nonce go to FigureServer.check, whose reply is parsed
 * into the returned Result. When the dispatcher is set, it is told of each captcha event along the
 * way.
 */
package com.dalmeto.sdk.risk.handler

import com.geetest.captcha.GTCaptcha4Client
import com.geetest.captcha.GTCaptcha4Config
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.risk.FigureServer
import com.dalmeto.sdk.risk.RcHandler
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.RiskEventDispatcher
import com.dalmeto.sdk.risk.RiskEventDispatcherHolder
import com.dalmeto.sdk.risk.error
import com.dalmeto.sdk.risk.handler.code.secondConfirmDialog
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.risk.util.topActivity
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.sdk.util.persis.XConfig
import com.dalmeto.sdk.util.persis.XPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class GraphicsHandler : RcHandler, RiskEventDispatcherHolder {

    override var dispatcher: RiskEventDispatcher? = null

    /**
     * Evaluated once per instance. It is null when the captcha client class can be loaded, and
     * otherwise an error Result that handle returns at once, before any captcha type is used.
     */
    private val envResult: Result<Map<String, Any>>? by lazy {
        try {
            Class.forName("com.geetest.captcha.GTCaptcha4Client")
            null
        } catch (e: ClassNotFoundException) {
            Result.error(info = e.toString())
        }
    }

    override suspend fun handle(result: Result<Map<String, Any>>): Result<Map<String, Any>> {
        envResult?.also { return it }
        val risk = result.data?.get("risk") as Map<*, *>?
                ?: return Result.error(info = "data.risk not found")
        val nonce = risk["nonce"] as String?
                ?: return Result.error(info = "nonce not found")

        val fs = RiskCtrl.create<FigureServer>()
        // Prefers the cached RiskCtrl.initParams.captcha_id. Without one, it asks
        // FigureServer.init and caches what comes back, even null. An exception, or a null result,
        // falls back to CAPTCHA_ID.
        val captchaId = try {
            RiskCtrl.initParams.captcha_id ?: run {
                val result1 = fs.init()
                result1.data?.captcha_id.also {
                    RiskCtrl.initParams.captcha_id = it
                }
            }
        } catch (e: Exception) {
            RcLog.d(throwable = e)
            null
        } ?: CAPTCHA_ID

        /*
         * 极验的SDK没有给我们为协程提供直接可用的挂起方法, 这里只能自己实现suspendCoroutine.
         */
        val respLot = withContext(Dispatchers.Main) {
            // The continuation is resumed only through destroyAndRespondCb, so the suspended call
            // ends with whichever raw string the success or failure path hands it.
            suspendCancellableCoroutine { cont ->
                val client = GTCaptcha4Client.getClient(topActivity)
                val builder = GTCaptcha4Config.Builder().setParams(mapOf(
                    "userInfo" to mapOf(
                        "nonce" to nonce
                    ).json
                ))
                // Outside mainland mode, both API and static hosts are overridden with two
                // candidates each; otherwise the client keeps its own defaults.
                if (XConfig.oversea) {
                    // Not CHINESE MAINLAND
                    builder.setApiServers(
                        arrayOf("gcaptcha4.captchami.com", "gcaptcha4.geetest.com")
                    )
                    builder.setStaticServers(
                        arrayOf("static.captchami.com", "static.geetest.com")
                    )
                }
                val config = builder.setLanguage(lang()).build()

                // Resumes first, then destroys the client, so every path that finishes the
                // challenge also releases it.
                val destroyAndRespondCb: (String) -> Unit = {
                    cont.resume(it, null)
                    client.destroy()
                }
                client.init(captchaId, config)
                    .addOnSuccessListener(object : GTCaptcha4Client.OnSuccessListener {

                        override fun onSuccess(isValid: Boolean, data: String?) {
                            dispatcher?.onGt4Success(isValid, data!!)

                            // When isValid is false, nothing resumes and the challenge stays open,
                            // so only a valid pass or a failure ends the wait.
                            if (isValid) {
                                destroyAndRespondCb.invoke(data!!)
                            }
                        }
                    })
                    .addOnFailureListener(object : GTCaptcha4Client.OnFailureListener {

                        override fun onFailure(error: String) {
                            dispatcher?.onGt4Fail(error)

                            // The failure text is tried as JSON; text that does not parse is
                            // handed back unchanged as the result.
                            val err: Map<*, *>? = try {
                                gson.fromJson(error, object :
                                    TypeToken<Map<String, Any>>() {}.type
                                )
                            } catch (e: Exception) {
                                RcLog.w(throwable = e)
                                null
                            }

                            if (err == null) {
                                destroyAndRespondCb.invoke(error)
                                return
                            }

                            // With a Map<String, Any> target, Gson yields JSON numbers as Double,
                            // so this branch is taken only when the code arrives as the JSON
                            // string "-14460".
                            when (err["code"]) {
                                "-14460" -> {
                                    // With no activity to host the dialog, the failure is returned
                                    // directly.
                                    val act = topActivity ?: return destroyAndRespondCb.invoke(error)
                                    // OK accepts the failure and ends the wait with the error
                                    // text. Retry reruns verifyWithCaptcha on the same client,
                                    // which keeps the coroutine suspended for a new outcome.
                                    act.secondConfirmDialog(
                                        dispatcher = dispatcher,
                                        onOkClick = {
                                            dismiss()
                                            destroyAndRespondCb.invoke(error)
                                        },
                                        onRetryClick = {
                                            dismiss()
                                            client.verifyWithCaptcha()
                                        }
                                    ).show()
                                }
                                else -> {
                                    destroyAndRespondCb.invoke(error)
                                }
                            }
                        }
                    })
                    .addOnWebViewShowListener(object : GTCaptcha4Client.OnWebViewShowListener {
                        override fun onWebViewShow() {
                            dispatcher?.onGt4WebViewShowing()
                        }
                    })
                    // verify captcha
                    .verifyWithCaptcha()
            }
        }
        val lot: Map<*, *>? = try {
            gson.fromJson(respLot, object : TypeToken<Map<String, Any>>() {}.type)
        } catch (e: Exception) {
            RcLog.w(throwable = e)
            null
        }

        // A response that is not a JSON object becomes an error carrying the raw text.
        lot ?: return Result.error(info = respLot)
        // A successful pass carries the lot fields but no code key, so any code marks a failure.
        // Code -14460 maps to ErrorCode.CHECK_CANCEL, and any other code to a generic error.
        lot["code"]?.also {
            return if (it.toString() == "-14460") {
                Result.error(ErrorCode.CHECK_CANCEL, respLot)
            } else {
                Result.error(info = respLot)
            }
        }

        // Any throwable here, whether from a network call, a field that is missing or not a
        // String, or a null parse, is logged and turned into an error that carries the captcha
        // response.
        return try {
            val respServer = fs.check(
                lot["captcha_id"] as String,
                lot["lot_number"] as String,
                lot["pass_token"] as String,
                lot["gen_time"] as String,
                lot["captcha_output"] as String,
                nonce
            )

            val result2 = respServer.string()
            val data: Result<Map<String, Any>>? = try {
                gson.fromJson(result2, object : TypeToken<Result<Map<String, Any>>>() {}.type)
            } catch (e: Exception) {
                RcLog.w(throwable = e)
                null
            }
            data!!
        } catch (e: Throwable) {
            RcLog.w(throwable = e)
            Result.error(info = respLot)
        }
    }

    companion object {
        /**
         * Used only when no captcha id came from initParams or FigureServer.init, and chosen by
         * the oversea flag on first access.
         */
        private val CAPTCHA_ID: String by lazy {
            if (XConfig.oversea) {
                "YOUR_GEETEST_CAPTCHA_ID_OVERSEA"
            } else {
                "YOUR_GEETEST_CAPTCHA_ID"
            }
        }

        private val langMap = mapOf(
            Pair(1, "eng"),
            Pair(2, "zho"),
            Pair(3, "zho-tw"),
            Pair(4, "kor"),
            Pair(5, "jpn"),
            Pair(7, "deu"),
            Pair(8, "fra"),
            Pair(9, "th"),
            Pair(11, "pon"),
            Pair(13, "ind")
        )
        // Languages without a mapping fall back to English
        internal fun lang() = if (XConfig.oversea) langMap[XPref.getLanguageType()] ?: "eng" else "zho"
    }
}
