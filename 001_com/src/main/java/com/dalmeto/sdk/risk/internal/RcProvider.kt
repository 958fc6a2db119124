package com.dalmeto.sdk.risk.internal

import com.dalmeto.sdk.bff.Named

/**
 * A provider of device platform information.
 */
interface RcProvider : Named {

    /**
     * Should block until initialization is complete before returning
     */
    fun init()

    fun getExtra(): Any?

    fun getIntegrate(): Boolean
    /**
     * DoidFactoryImpl sends this only when it matches ^B(?!null).
     */
    fun getDeviceId(): String?
    fun getTryDeviceId(): String?

}
