/*
 * Builds the device-id request by putting local identifiers into one JSON string and third-party
 * ids into another, then posts both through DoidServer.getDoid.
 */
@file:JvmName("RcServerKt")

package com.dalmeto.sdk.risk

import com.google.gson.Gson
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.bff.annotations.DoidNoReport
import com.dalmeto.sdk.risk.internal.puidFactory
import com.dalmeto.sdk.risk.util.effectiveId

@DoidNoReport
internal suspend fun DoidServer.getDoid(
    deviceId: String,
    boxId: String? = null,
    localDoid: String? = null
): Result<Map<String, String>> {
    // With Gson's default settings, map entries whose value is null, such as an absent boxId or
    // localDoid, are left out of the JSON.
    val gson = Gson()
    // This resolves to the interface's member getDoid, which takes the two JSON strings, because
    // members win over this extension.
    return getDoid(
        information = gson.toJson(
            mapOf(
                "os" to "android",
                "device_id" to deviceId,
                "paper_device_id" to puidFactory.create(),
                "android_id" to RiskCtrl.androidIdFactory.effectiveId(),
                "oaid" to RiskCtrl.oaidFactory.effectiveId(),
                "gaid" to RiskCtrl.gaidFactory.effectiveId(),
                "afid" to RiskCtrl.afidFactory.effectiveId(),
                "firebaseid" to RiskCtrl.firebaseIdFactory.effectiveId()
            )
        ),
        third_device_id = gson.toJson(
            mapOf(
                "shumei" to boxId,
                "sdk_DOID" to localDoid,
            )
        )
    )
}
