/*
 * Sets up the shared Bff client for risk-control calls and builds Retrofit services for them. init
 * derives a client whose doid comes from getDoidFactory and whose OkHttp client has
 * RiskCtrlInterceptor inserted first, passes it to Bff.init, starts DoidFactoryImpl, then fetches
 * server parameters in riskScope and persists them as initParams. baseUrl must be assigned before
 * init or create, since both read it. handleRisk parses a raw response and hands it to the
 * RcHandleUtil handlers registered through addHandleFactory.
 */
package com.dalmeto.sdk.risk

import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.bff.factories.EncryptPolicyWrapper
import com.dalmeto.sdk.bff.factories.HttpClientFactoryWrapper
import com.dalmeto.sdk.risk.interceptor.RiskCtrlInterceptor
import com.dalmeto.sdk.risk.internal.DoidFactoryImpl
import com.dalmeto.sdk.risk.internal.getAndroidIdFactory
import com.dalmeto.sdk.risk.internal.getDeviceIdFactory
import com.dalmeto.sdk.risk.internal.getDoidFactory
import com.dalmeto.sdk.risk.internal.getOaidFactory
import com.dalmeto.sdk.risk.util.RcHandleUtil
import com.dalmeto.sdk.risk.util.gson
import com.dalmeto.sdk.risk.util.riskScope
import com.dalmeto.sdk.util.persis.XPref
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

object RiskCtrl {

    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException,
     * including from the coroutine that init launches.
     */
    @JvmStatic
    lateinit var baseUrl: String

    @Deprecated("No more synthetic ids are used")
    var deviceIdFactory: TypeFactory<String?> = getDeviceIdFactory()

    var androidIdFactory: TypeFactory<String?> = getAndroidIdFactory()

    var oaidFactory: TypeFactory<String?> = getOaidFactory()

    /**
     * These replaceable factories default to FixedValueFactory, which supplies null here, or false
     * for isOversea.
     */
    var gaidFactory: TypeFactory<String?> = FixedValueFactory(null)

    var afidFactory: TypeFactory<String?> = FixedValueFactory(null)

    var firebaseIdFactory: TypeFactory<String?> = FixedValueFactory(null)

    var isOversea: TypeFactory<Boolean?> = FixedValueFactory(false)

    /**
     * Being a set, adding the same listener twice keeps one entry.
     */
    internal val riskEventListener = mutableSetOf<RiskEventListener>()

    /**
     * Returns RiskCtrl so registrations can be chained.
     */
    fun addRiskEventListener(listener: RiskEventListener): RiskCtrl {
        riskEventListener.add(listener)
        return this
    }

    /**
     * JvmOverloads gives Java callers one overload without signType, which then defaults to
     * "hmac".
     */
    @JvmStatic
    @JvmOverloads
    fun init(
        aesKey: String,
        appKey: String,
        appId: String,
        clientId: String,
        lang: String,
        signType: String = "hmac",
    ) = init(
        BffClient.Builder()
            .setAesKey(aesKey)
            .setAppKey(appKey)
            .setAppId(appId)
            .setClientId(clientId)
            .setSignType(signType)
            .setLang(lang)
            .build()
    )

    @JvmStatic
    fun init(client: BffClient) {
        val builder = client.newBuilder()
        val newClient = builder
            .setDoid(getDoidFactory())
            .setOkHttpClientFactory(object : HttpClientFactoryWrapper(builder.okHttpClientFactory) {
                override fun create(client: BffClient): OkHttpClient {
                    return super.create(client).newBuilder().apply {
                        interceptors().add(0, RiskCtrlInterceptor())
                    }.build()
                }
            }).build()

        Bff.init(newClient)
        DoidFactoryImpl.init()
        // The fetch runs asynchronously, so init returns before any parameters arrive, and until
        // then initParams yields the previously persisted copy or DEFAULT.
        riskScope.launch {
            // Only this init request is built with a null doid.
            val initClient = Bff.client.newBuilder().setDoid(FixedValueFactory(null)).build()
            val server = initClient.retrofit(baseUrl).create(RcServer::class.java)
            // A response with null data leaves the persisted parameters unchanged.
            server.init().data?.let {
                initParams = it
            }
        }

    }

    // Always read back from the persisted copy, falling back to the defaults.
    var initParams: Captcha = Captcha.DEFAULT
        @JvmName("initParams")
        get() {
            val stored: Any? = XPref.getString("RISK_PARAMS", null)
            // Anything stored that is not a String is serialized first: a missing entry becomes
            // gson.toJson(null), which is "null", parses back to null and ends as DEFAULT.
            val json = if (stored is String) stored else gson.toJson(stored)
            val params: Captcha? = try {
                gson.fromJson<Captcha>(json, object : TypeToken<Captcha>() {}.type)
            } catch (e: Exception) {
                RcLog.w(throwable = e)
                null
            }
            return params ?: Captcha.DEFAULT
        }
        /**
         * Only this module can set the value, and it is written under RISK_PARAMS for the getter
         * to read back.
         */
        internal set(value) {
            RcLog.d("set initParams $value")
            field = value
            XPref.putString("RISK_PARAMS", gson.toJson(value))
        }

    private fun getClient(): BffClient {

        return Bff.client.newBuilder().apply {
            // The clearText check runs on every encrypt call, so parameters persisted after a
            // service was created still take effect.
            setEncryptPolicy(object : EncryptPolicyWrapper(encryptPolicy) {
                override fun encrypt(request: Request): Boolean {
                    return if (initParams.clearText) {
                        false
                    } else {
                        super.encrypt(request)
                    }
                }
            })
        }.build()
    }

    @JvmStatic
    inline fun <reified T> create(): T = create(T::class.java)

    @JvmStatic
    fun <T> create(clazz: Class<T>): T {
        // Each call builds a new client and Retrofit instance.
        return getClient().retrofit(baseUrl).create(clazz)
    }

    @JvmStatic
    fun addHandleFactory(factory: RcHandler.Factory) {
        RcHandleUtil.addRcHandleFactory(factory)
    }

    @JvmStatic
    suspend fun handleRisk(response: String): Result<Map<String, Any>> {
        // A body that fails to parse, or parses to null, ends in IllegalArgumentException, and a
        // parse exception is logged first.
        val res = try {
            gson.fromJson<Result<Map<String, Any>>>(
                response,
                object : TypeToken<Result<Map<String, Any>>>() {}.type
            )
        } catch (e: Exception) {
            RcLog.w(throwable = e)
            null
        } ?: throw IllegalArgumentException("response must be struct of RiskResult, see for detail")
        // When no handler gives a result, the parsed response is returned unchanged.
        return RcHandleUtil.handleResponse(res) ?: res
    }

}
