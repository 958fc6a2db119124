/*
 * Gathers a device snapshot, the given doid and the app id into a fastjson object and tracks it as
 * a BffRecall event. Values come from TLogUtil helpers, persisted first-install data, XPref and id
 * providers.
 */
package com.dalmeto.sdk.adapter.bff.internal

import android.os.Build
import com.alibaba.fastjson.JSONObject
import com.beltador.gamelib.echotracker.DataTracker
import com.beltador.gamelib.utils.tlog.TLogUtil
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider
import com.beltador.gamelib.utils.tlog.provider.TlogPersistentProvider
import com.dalmeto.sdk.bff.DoidUsage
import com.dalmeto.sdk.util.idValidate
import com.dalmeto.sdk.util.persis.XPref
import okhttp3.Response

object RiskDoidUsage : DoidUsage {
    override fun use(doid: String?, response: Response) {
        val map = JSONObject()
        val data = TlogPersistentProvider.getData()
        // Boolean checks are sent as 1 for true and 2 for false, so a device with ADB on sends
        // adbEnabled 1. simstate is 1 when a SIM is present. band uses Build.RADIO when it passes
        // idValidate, otherwise the runtime radio version.
        map.putAll(mapOf(
            "eventId" to TLogUtil.createEventId(),
            "mobileBrand" to TLogUtil.Device.brand(),
            "mobileModel" to TLogUtil.Device.model(),
            "cpuHardware" to TLogUtil.Cpu.cpuHardware(),
            "firstInsAndroidId" to data.firstInsAndroidID,
            "firstInsOaid" to XPref.getOaid(),
            "firstInsGaid" to data.firstInsGaid,
            "BoxID" to BoxIdProvider.getId(),
            "acc" to if (TLogUtil.Services.isAccessibilityServiceEnabled()) 1 else 2,
            "band" to (Build.RADIO.takeIf { it.idValidate() } ?: Build.getRadioVersion()),
            "battery" to TLogUtil.Services.getBatteryPercentage(),
            "batteryState" to if (TLogUtil.Services.isCharging()) 1 else 2,
            "boot" to TLogUtil.formatTime(TLogUtil.bootTime()),
            "brightness" to TLogUtil.Display.brightness(),
            "mockLoc" to if (TLogUtil.Services.isMockLocationEnabled()) 1 else 2,
            "adbEnabled" to if (TLogUtil.Services.isAdbEnabled()) 1 else 2,
            "simstate" to if (!TLogUtil.Services.hasSimCard()) 2 else 1,
            "doid" to doid,
            "appid" to BffAppIdProvider.getId(),
            "emulatorName" to AceUtil.getEmulatorName(),
        ))
        // The whole map goes out as one event. Lookups that yield null, such as a missing emulator
        // name, are put into the map as null.
        DataTracker.track("BffRecall", map)
    }

}
