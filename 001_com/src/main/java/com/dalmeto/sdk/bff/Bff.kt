/*
 * Holds one process-wide BffClient and offers its builder settings and its HTTP, Retrofit and
 * service factories as static calls for Java and Kotlin callers. init must run before any member
 * that reads client, because the lateinit property throws until it is set. A later init call
 * replaces the client for every reader. encryptParams works on its own arguments and picks the
 * cipher, mode and encoding from characters of the key and app id and from a seconds count.
 */
package com.dalmeto.sdk.bff

import com.dalmeto.sdk.bff.internal.BffCoroutineExceptionHandler
import com.dalmeto.sdk.util.tryGet
import com.dalmeto.sdk.util.getValue
import com.dalmeto.sdk.util.untilNotNull
import com.dalmeto.sdk.util.persis.XPref

import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import okhttp3.OkHttpClient

import retrofit2.Retrofit

object Bff {
    // bff client
    @JvmStatic
    @Volatile
    lateinit var client: BffClient
        private set

    /**
     * Read through client on each access, so the getters below follow the latest init.
     */
    private val builder: BffClient.Builder get() = client.builder

    @JvmStatic
    val aesKey: String? get() = tryGet { builder.aesKey }

    @JvmStatic
    val appKey: String? get() = tryGet { builder.appKey }

    @JvmStatic
    val appId: String? get() = tryGet { builder.appId }

    @JvmStatic
    val clientId: String? get() = tryGet { builder.clientId }

    @JvmStatic
    val signType: String? get() = tryGet { builder.signType }

    @JvmStatic
    val lang: String? get() = tryGet { builder.lang?.create() }

    /**
     * Get doid
     */
    @JvmStatic
    val doid: String? by untilNotNull(XPref::doid)

    @Deprecated("", ReplaceWith("Bff.init(BffClient)"))
    @JvmStatic
    fun init(aesKey: String,
             appKey: String,
             appId: String,
             clientId: String,
             signType: String,
             doid: String,
             lang: String) {
        // baseUrl is never set here, so create(clazz) on this client throws until init(BffClient)
        // installs another client.
        BffClient.Builder()
            .setAesKey(aesKey)
            .setAppKey(appKey)
            .setAppId(appId)
            .setClientId(clientId)
            .setSignType(signType)
            .setDoid(doid)
            .setLang(lang)
            .build()
            .let(::init)
    }

    @JvmStatic
    fun init(client: BffClient) {
        Bff.client = client
    }

    /**
     * Get EncryptParams
     * @param aesKey
     * @param appId
     * @param seconds
     */
    @JvmStatic
    fun encryptParams(aesKey: String, appId: String, seconds: Long): EncryptParams {
        // The low bit of the first character picks the index: 'A' (65, odd) gives AES and 'B' (66)
        // gives DES. An empty aesKey throws here.
        val algorithm = ALGS[aesKey[0].toInt() and 1]
        // The same rule applies to the last character of appId: an odd code gives CBC and an even
        // code gives ECB. An empty appId throws.
        val mode = MODES[appId.last().toInt() and 1]
        val now = Calendar.getInstance()
        now.time = Date(1000 * seconds)
        val padding = Padding.PKCS7
        // The last decimal digit decides: 1234 gives 4, which is even, so HEX; 1235 gives BASE64.
        // Padding is PKCS7 whatever the inputs.
        val encoder = CODES[(seconds % 10).toInt() and 1]
        return EncryptParams(algorithm, mode, padding, encoder)
    }

    // 算法有序
    private val ALGS = arrayOf(Algorithm.DES, Algorithm.AES)

    // 模式有序
    private val MODES = arrayOf(Mode.ECB, Mode.CBC)

    // 填充有序
    private val PADS = arrayOf(Padding.PKCS5, Padding.PKCS7)

    // 编码有序
    private val CODES = arrayOf(Encoder.HEX, Encoder.BASE64)

    @JvmStatic
    fun httpClient(): OkHttpClient {
        return client.httpClient()
    }

    /**
     * retrofit
     */
    @JvmStatic
    fun retrofit(baseUrl: String): Retrofit {
        return client.retrofit(baseUrl)
    }

    /**
     * create service
     */
    @JvmStatic
    inline fun <reified T> create(baseUrl: String): T {
        return client.create(baseUrl)
    }

    /**
     * create service, 使用BffClient.Builder中baseUrl属性.
     */
    @JvmStatic
    inline fun <reified T> create(): T {
        return client.create()
    }

    @JvmStatic
    fun <T> create(baseUrl: String, clazz: Class<T>): T {
        return client.create(baseUrl, clazz)
    }

    @JvmStatic
    fun <T> create(clazz: Class<T>): T {
        return client.create(clazz)
    }

    /**
     * 获取bff CoroutineScope
     */
    val bffScope: CoroutineScope get() = CoroutineScope(Dispatchers.Default + BffCoroutineExceptionHandler)
}
