/*
 * Reports payloads over a shared duplex socket engine. openConnection asks the login user service
 * for a connection receipt. It picks the first channel starting with "ace" and subscribes with
 * that receipt as the token. subscribe stores the receipt and channel. post later sends to the
 * stored channel, and closeConnection reuses both to unsubscribe. So post needs a successful open
 * first, or the channel is still null. The callbacks for subscription and sending do nothing.
 */
package com.dalmeto.sdk.ac.internal

import android.util.Base64
import com.google.gson.annotations.SerializedName
import com.dalmeto.bfflogin.api.LoginServiceManager
import com.dalmeto.psdk.socket.api.Callback
import com.dalmeto.psdk.socket.api.Duplex
import com.dalmeto.psdk.socket.api.MessageParams
import com.dalmeto.psdk.socket.api.SubscribeCallback
import com.dalmeto.psdk.socket.api.SubscribeParams
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.gson.convert

object WssDataReporter : DataReporter {

    private const val WSS_MODULE = "ace"

    /**
     * Receipt from the last subscribe call with a non-null receipt; closeConnection unsubscribes
     * with it.
     */
    @Volatile
    private var recepit: String? = null

    /**
     * Channel from the last subscribe call where both receipt and channel were non-null; post
     * sends to it.
     */
    private var channel: String? = null

    override fun openConnection() {
        LoginServiceManager.getUserService()
            .acquirerReceipt4LongConnection {
                // An unparseable or failed result, missing data or no channel starting with "ace"
                // ends the callback without subscribing.
                val ret = it.convert<Result<Receipt>>()
                    ?.takeIf(Result<Receipt>::success)
                    ?: return@acquirerReceipt4LongConnection

                val receipt = ret.data ?: return@acquirerReceipt4LongConnection
                val aceChannel = receipt.channels
                    ?.firstOrNull { it.startsWith("ace") }
                    ?: return@acquirerReceipt4LongConnection

                subscribe(true, receipt.recepit, aceChannel);
            }
    }

    override fun closeConnection() {
        subscribe(false, recepit, channel)
    }

    override fun post(data: DataReporter.AceData) {
        // Values are placed into the JSON text without escaping, so a null openid becomes the
        // string "null". The text is then turned into a string map of headers.
        val header = """
        {
            "openid":"${data.openid}",
            "roleid": "${data.roleid}",
            "zoneid": "${data.zoneid}",
            "plat":"android",
            "op":"${data.type.value}"
        }
        """.trimIndent()
        // The byte payload is sent as single-line Base64, and the send result goes to the no-op
        // Ignore callback.
        MessageParams.Builder()
            .setChannel(channel)
            .setMessage(Base64.encodeToString(data.data, Base64.NO_WRAP))
            .addHeaders(header.convert<Map<String, String>>())
            .build().let {
                Duplex.getEngine().sendMessage(it, Ignore)
            }
    }

    private object AceSubscribe : SubscribeCallback {
        override fun onSuccess(response: String) {
        }

        override fun onMessageReceived(response: String, payload: String) {
        }

        override fun onError(errorCode: String, errorMsg: String) {
        }
    }

    private fun subscribe(subscribe: Boolean, recepit: String?, channel: String?) {
        // The receipt is stored before the channel is checked, so a null channel still records the
        // receipt but skips the engine call.
        recepit ?: return
        this.recepit = recepit

        channel ?: return
        this.channel = channel

        SubscribeParams.Builder()
            .setToken(recepit)
            .setChannel(channel)
            .setModule(WSS_MODULE)
            .build()
            .let { params ->
                if (subscribe) {
                    Duplex.getEngine().subscribe(params, AceSubscribe)
                } else {
                    Duplex.getEngine().unsubscribe(params, AceSubscribe)
                }
            }
    }

    object Ignore : Callback {
        override fun onSuccess(response: String?) {
        }

        override fun onError(errorCode: String?, errorMsg: String?) {
        }
    }

    private data class Receipt(
        @SerializedName("recepit") val recepit: String? = null,
        @SerializedName("channels") val channels: List<String>? = null,
    )
}
