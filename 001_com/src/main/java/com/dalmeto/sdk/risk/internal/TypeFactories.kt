package com.dalmeto.sdk.risk.internal

import android.annotation.SuppressLint
import android.provider.Settings
import com.dalmeto.sdk.bff.FixedValueFactory
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.risk.util.context
import com.dalmeto.sdk.util.persis.XPref
import java.util.UUID

private const val KEY_PUID = "paper_device_id"

/**
 * The paper device id: a random id made once and kept in the preferences.
 */
val puidFactory: TypeFactory<String> = TypeFactory {
    synchronized(KEY_PUID) {
        XPref.getString(KEY_PUID, null) ?: UUID.randomUUID().toString().also { XPref.putString(KEY_PUID, it) }
    }
}

@SuppressLint("HardwareIds")
fun getAndroidIdFactory(): TypeFactory<String?> = TypeFactory {
    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
}

/**
 * No synthetic device id is made any more.
 */
fun getDeviceIdFactory(): TypeFactory<String?> = FixedValueFactory(null)

fun getOaidFactory(): TypeFactory<String?> = TypeFactory { XPref.getOaid() }

fun getDoidFactory(): TypeFactory<String> = DoidFactoryImpl
