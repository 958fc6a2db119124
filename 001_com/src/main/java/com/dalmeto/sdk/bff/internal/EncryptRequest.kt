/*
 * Rewrites an outgoing OkHttp request into the signed form the BFF client expects. newRequest
 * reads settings from the client's builder and merges DOID, type-factory values and the request's
 * own query and form fields. It then signs a sorted string of public parameters with HMAC-MD5. The
 * encrypt policy decides whether data parameters are signed and sent in clear, or serialized to
 * JSON and encrypted into one data field. The result replaces the URL query for GET and becomes a
 * form body otherwise.
 */
package com.dalmeto.sdk.bff.internal

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.BffClient
import com.dalmeto.sdk.bff.BffLog
import com.dalmeto.sdk.bff.Digest
import com.dalmeto.sdk.bff.Encrypt
import com.dalmeto.sdk.bff.joinKeyString
import com.dalmeto.sdk.bff.newEncrypt
import com.dalmeto.sdk.bff.interceptors.getDoid
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okio.Buffer
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicInteger

internal class EncryptRequest(val client: BffClient = Bff.client) {

    private val builder: BffClient.Builder
        get() = client.builder

    /**
     * Query parameters are read first and body fields second, so a body field wins on a duplicate
     * name; for a repeated name only its first value is kept.
     */
    private fun collectDataParams(request: Request): Map<String, Any?> {
        val dataParams = mutableMapOf<String, Any?>()
        request.url.run {
            queryParameterNames.forEach {
                dataParams[it] = queryParameter(it)
            }
        }
        request.body?.let { body ->
            // The body is form-encoded, so parse it as a query string
            ("http://localhost?" + Buffer().also(body::writeTo).readUtf8())
                .toHttpUrl()
                .run {
                    queryParameterNames.forEach {
                        dataParams[it] = queryParameter(it)
                    }
                }
        }
        return dataParams
    }

    /**
     * Throws IllegalArgumentException when any of the five required builder settings is null,
     * before any parameter is built.
     */
    fun newRequest(request: Request): Request {
        val aesKey = builder.aesKey
            ?: throw IllegalArgumentException("bff aesKey unspecified")
        val appId = builder.appId
            ?: throw IllegalArgumentException("bff appId unspecified")
        val clientId = builder.clientId
            ?: throw IllegalArgumentException("bff clientId unspecified")
        val signType = builder.signType
            ?: throw IllegalArgumentException("bff signType unspecified")
        val appKey = builder.appKey
            ?: throw IllegalArgumentException("bff appKey unspecified")
        // Whole seconds; the same value feeds both the signature and the encryption key material.
        val timestamp = System.currentTimeMillis() / 1000
        // Sorted so the signed string lists keys alphabetically: app_id, client_id, clientid,
        // lang, sign_type, timestamp ('_' sorts before 'i').
        val publicParamsMap = sortedMapOf<String, Any?>(
            "app_id" to appId,
            "sign_type" to signType,
            "timestamp" to timestamp,
            "clientid" to clientId,
            "client_id" to clientId,
            "lang" to builder.lang?.create(),
        )

        val requestParamsMap = mutableMapOf<String, Any?>()

        val doid = client.getDoid()
        if (doid != null) requestParamsMap["DOID"] = doid

        // Factories returning null are skipped; because request parameters are added afterwards,
        // they override DOID and factory values of the same name.
        client.builder.typeFactoryMap.forEach { entry ->
            (entry.value.create() ?: return@forEach).run {
                requestParamsMap[entry.key] = this
            }
        }

        requestParamsMap.putAll(collectDataParams(request))

        // Drops null values and any key that is also a public parameter, so request data cannot
        // replace app_id, timestamp or the other public fields.
        val dataParams =
            requestParamsMap.filter { it.value != null && publicParamsMap.containsKey(it.key).not() }

        val encrypted = builder.encryptPolicy.encrypt(request)
        // In clear-text mode the data parameters join the sorted map and are covered by the
        // signature; otherwise only the public fields are signed.
        if (!encrypted) publicParamsMap.putAll(dataParams)

        val joinString = publicParamsMap.map { "${it.key}=${it.value}" }
            .joinToString(separator = "&").apply {
                BffLog.d(this)
            }

        // Computed before sign and data are added, so neither of them is part of the signed
        // string.
        val sign = Digest.hmacMd5(joinString, appKey)

        publicParamsMap["sign"] = sign

        val params =
            Bff.encryptParams(aesKey, appId, timestamp)

        val joinKeyString = params.joinKeyString(aesKey, appId, timestamp)

        val encryptionKey = Digest.md5(joinKeyString)

        val encrypt = params.newEncrypt(encryptionKey)

        if (encrypted) {
            // The whole filtered map is serialized as one JSON object and sent, encrypted, as the
            // single data field.
            val data = JSONObject(dataParams).toString().apply {
                BffLog.d(this)
            }
            publicParamsMap["data"] = encrypt.encrypt(data)
        }

        // Strips every original query parameter, so values appear only once, in the rebuilt
        // parameter set.
        val newUrlBuilder = request.url.newBuilder()
        request.url.run {
            queryParameterNames.forEach {
                newUrlBuilder.removeAllQueryParameters(it)
            }
        }
        val newUrl = newUrlBuilder.build()
        val newRequestBuilder = request.newBuilder().url(newUrl)
        // Any method other than GET is sent as a POST with a form body, replacing the original
        // method and body.
        if (request.method == "GET") {
            val builder = newUrl.newBuilder()
            publicParamsMap.forEach {
                builder.setQueryParameter(it.key, "${it.value}")
            }
            newRequestBuilder.url(builder.build())
        } else {
            val formBodyBuilder = FormBody.Builder()
            publicParamsMap.forEach { entry ->
                formBodyBuilder.add(entry.key, "${entry.value}")
            }
            newRequestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8")
                .post(formBodyBuilder.build())
        }
        // Tags by class, so code handling this request later can fetch the same Encrypt instance
        // and client.
        return newRequestBuilder.tag(Encrypt::class.java, encrypt)
            .tag(BffClient::class.java, client)
            .build()
    }

    companion object {
        /**
         * Lets Kotlin callers write EncryptRequest(request) and Java callers call newRequest; each
         * call builds a fresh instance.
         */
        @JvmName("newRequest")
        operator fun invoke(
            request: Request,
            client: BffClient = Bff.client
        ): Request = EncryptRequest(client).newRequest(request)

        private val counter = AtomicInteger()
    }


}
