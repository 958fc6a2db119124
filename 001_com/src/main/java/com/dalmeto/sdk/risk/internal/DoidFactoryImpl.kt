/*
 * Supplies the DOID string, looking first in memory, then in XPref, then asking the server, and
 * last using a value derived locally from the first available platform id. init does the server
 * lookup in the background, while create answers at once without waiting. Both persist the id they
 * settle on, so later runs reuse it.
 */
package com.dalmeto.sdk.risk.internal

import com.dalmeto.sdk.bff.Bff
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.doid.Doid
import com.dalmeto.sdk.risk.DoidServer
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.RiskCtrl
import com.dalmeto.sdk.risk.getDoid
import com.dalmeto.sdk.risk.util.effectiveId
import com.dalmeto.sdk.risk.util.mainProcess
import com.dalmeto.sdk.risk.util.riskScope
import com.dalmeto.sdk.util.persis.XPref
import kotlinx.coroutines.launch

internal object DoidFactoryImpl : TypeFactory<String> {

    /**
     * Computed once and may be null, in which case create throws if nothing was persisted either.
     */
    private val SDK_DOID: String? by lazy {
        Doid.createByDevice(SDK_DEVICE_ID)
    }

    // First available id wins, the puid is the last fallback
    private val SDK_DEVICE_ID: String by lazy {
        RiskCtrl.run {
            androidIdFactory.effectiveId()
                ?: oaidFactory.effectiveId()
                ?: gaidFactory.effectiveId()
                ?: afidFactory.effectiveId()
                ?: firebaseIdFactory.effectiveId()
                ?: puidFactory.create()
        }
    }

    /**
     * Both fields are written by the init coroutine and read from other threads.
     */
    @Volatile
    private var doidInitializing = false

    @Volatile
    private var id: String? = null

    fun init() {
        // Runs only in the main process, and a call made while a lookup is pending returns at
        // once. The flag clears on completion, so a later call runs again but returns early once
        // it finds the persisted id.
        if (!mainProcess or doidInitializing) return
        doidInitializing = true
        riskScope.launch {
            ShumeiRcProvider.init()
            // An id held in memory or persisted skips the network request.
            id = id ?: persistenceValue
            if (id != null) {
                RcLog.d("persistence DOID=$id")
                return@launch
            }
            // This client has its DOID factory replaced by FixedValueFactory(null) rather than
            // this object.
            val result = Bff.client.newBuilder()
                .setDoid(FixedValueFactory(null))
                .build()
                .retrofit(RiskCtrl.baseUrl)
                .create(DoidServer::class.java)
                .getDoid(
                    SDK_DEVICE_ID,
                    // Only ids starting with "B" that are not "Bnull" are sent
                    ShumeiRcProvider.getDeviceId()?.takeIf { Regex("^B(?!null).*").matches(it) },
                    SDK_DOID
                )
            // If data is not a map or DOID is not a String, the cast throws and the completion
            // handler falls back.
            id = id ?: (result.data as Map<*, *>?)?.get("DOID") as String?
            RcLog.d("GET DOID=$id")
        }.invokeOnCompletion {
            // Runs on success, failure or cancellation, filling any gap with SDK_DOID before
            // persisting.
            it?.printStackTrace()
            id = id ?: SDK_DOID
            RcLog.d("DOID=$id")
            persistenceValue = id
            doidInitializing = false
        }
    }

    /**
     * Does not wait for init: it uses the persisted value, or else stores SDK_DOID for later calls
     * and for init.
     */
    @Synchronized
    override fun create(): String {
        id = id ?: persistenceValue
        if (null == id) {
            id = SDK_DOID
            RcLog.d("Local Generated DOID=$id")
            persistenceValue = SDK_DOID
        }
        return requireNotNull(id)
    }

    /**
     * Returns null until init or create has set the id.
     */
    fun tryCreate(): String? {
        return id
    }

    /**
     * The getter ignores the backing field and always reads XPref.doid.
     */
    private var persistenceValue: String? = null
        get() = XPref.doid
        set(value) {
            field = value
            XPref.doid = value
        }

}
