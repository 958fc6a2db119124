/*
 * Runs a face-verification flow for one nid, token and vendor. The Java-facing handle packs those
 * three values into a Result's extras and runs the suspend handle in the window's coroutine scope
 * on Dispatchers.IO. The suspend handle passes them to FaceVeryHandler, and onComplete then
 * receives the outcome on that IO coroutine. Subclasses supply the identifiers, extra, hasEnv and
 * verify(). The default init and verify(code) call FaceBffServer through RiskCtrl, while realInfo
 * defaults to a Retrofit client built from Bff's base URL.
 */
package com.dalmeto.sdk.risk.handler.face

import android.app.Activity
import android.content.Context

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.handler.FaceVeryHandler
import com.dalmeto.sdk.util.co.Coroutines

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class FaceService {

    companion object {
        @JvmStatic
        var realInfoImpl: (suspend (String, String) -> Result<Map<String, Any>>)? = null

        suspend fun handle(
            context: Context,
            result: Result<Map<String, Any>>,
            factory: Factory? = null,
        ): Result<Map<String, Any>> = FaceVeryHandler.handle(context, result, factory)

        @JvmStatic
        fun handle(
            context: Activity,
            nid: String,
            token: String,
            vendor: String,
            onComplete: (Result<Map<String, Any>>) -> Unit
        ) {
            // The result code is 0, and the three identifiers reach the suspend handle only
            // through these extras.
            val res = Result.result(0, extras = mapOf("nid" to nid, "token" to token, "vendor" to vendor))
            Coroutines.getWindowScope(context).launch(Dispatchers.IO) {
                handle(context, res).apply(onComplete)
            }
        }
    }

    abstract val context: Context

    abstract val nid: String

    abstract val token: String

    abstract val vendor: String

    abstract val extra: String

    abstract fun hasEnv(): Boolean

    open suspend fun init(
        scene: String = "real_info",
    ): Result<InitResponse> = RiskCtrl.create(FaceBffServer::class.java).init(nid, token, vendor, scene, extra)

    abstract suspend fun verify(): Result<Map<String, Any>>

    open suspend fun verify(code: String): Result<Map<String, Any>> = RiskCtrl.create(FaceBffServer::class.java).verify(nid, token, code)

    /**
     * The elvis branch runs only when realInfoImpl is null. It then calls defaultRealInfoImpl with
     * the same nid and token.
     */
    open suspend fun realInfo(): Result<Map<String, Any>> = realInfoImpl?.invoke(nid, token) ?: run {
        this::defaultRealInfoImpl
    }.invoke(nid, token)

    suspend fun defaultRealInfoImpl(nid: String, token: String): Result<Map<String, Any>> {
        // Throws IllegalArgumentException with this message if no base URL was configured on the
        // Bff client builder.
        val baseUrl = requireNotNull(Bff.client.builder.baseUrl) {
            "BffClient.Builder#setBaseUrl(String) no invocation"
        }
        return Bff.retrofit(baseUrl).create(FaceBffServer::class.java).realInfo(nid, token)
    }

    interface Factory {
        val vendor: String

        /**
         * create declares ClassNotFoundException, so callers of a Factory must be ready for it.
         */
        @Throws(ClassNotFoundException::class)
        fun create(context: Context, result: Result<Map<String, Any>>): FaceService
    }
}
