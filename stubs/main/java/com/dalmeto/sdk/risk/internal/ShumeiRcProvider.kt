// Stand-in for the device-risk (Shumei) SDK binding: the SDK is not to be had, so it is never
// integrated and gives no device id.
package com.dalmeto.sdk.risk.internal

object ShumeiRcProvider : RcProvider {
    override val name: String = "shumei"

    override fun init() {
    }

    override fun getExtra(): Any? = null

    override fun getIntegrate(): Boolean = false

    override fun getDeviceId(): String? = null

    override fun getTryDeviceId(): String? = null
}
