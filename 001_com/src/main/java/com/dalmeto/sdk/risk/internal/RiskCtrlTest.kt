/*
 * Sends a comet request to the risk server: sendComet calls RcServer through RiskCtrl.create
 * inside riskScope and passes the Result to an optional callback.
 */
package com.dalmeto.sdk.risk.internal

import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.util.riskScope
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal object RiskCtrlTest {

    @JvmStatic
    @JvmOverloads
    fun sendComet(code: String, nid: String, account: String? = null, callback: ((Result<Nothing>) -> Unit)? = null) {
        riskScope {
            val result = RiskCtrl.create(RcServer::class.java).sendComet(code, nid, account)
            callback?.invoke(result)
        }
    }

    @DoidNoReport
    interface RcServer {

        /**
         * Retrofit leaves a null account out of the form body.
         */
        @FormUrlEncoded
        @POST("/v1/risk/comet/send")
        suspend fun sendComet(
            @Field("code") code: String,
            @Field("nid") nid: String,
            @Field("account") account: String? = null,
        ): Result<Nothing>

    }

}
