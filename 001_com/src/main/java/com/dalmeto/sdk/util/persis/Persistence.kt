/*
 * Defines the typed key-value contract and picks a backend at runtime. On Android it uses
 * SharedPreferences; elsewhere it uses a properties file at home/.pppcsdk/pref.properties.
 */
package com.dalmeto.sdk.util.persis

import com.dalmeto.sdk.util.context as appContext

import java.io.File

/**
 * A key-value store; a null value set through [set] removes the key.
 */
interface Persistence {
    fun getString(key: String, defValue: String?): String?
    fun getInt(key: String, defValue: Int): Int
    fun getLong(key: String, defValue: Long): Long
    fun getFloat(key: String, defValue: Float): Float
    fun getDouble(key: String, defValue: Double): Double
    fun getBoolean(key: String, defValue: Boolean): Boolean
    fun putString(key: String, value: String?)
    fun putInt(key: String, value: Int)
    fun putLong(key: String, value: Long)
    fun putFloat(key: String, value: Float)
    fun putDouble(key: String, value: Double)
    fun putBoolean(key: String, value: Boolean)
    fun remove(key: String)
    fun getAll(): Map<String, Any?>
    operator fun get(key: String): Any?
    operator fun set(key: String, value: Any?)
}

fun isAndroid(): Boolean {
    val javaVmName = System.getProperty("java.vm.name")
    // Android's runtime reports "Dalvik" for java.vm.name, including under ART, so any other VM is
    // treated as a plain JVM.
    return "Dalvik" == javaVmName
}

/**
 * Each call constructs a fresh backend, and nothing here caches it.
 */
internal fun findPersistence(): Persistence {
    return when (isAndroid()) {
        true -> {
            val context = appContext

            // The preferences file is named from the package name plus "_prefer", e.g.
            // com.example.app_prefer.
            AndroidPersistence(
                context = context,
                name = "${appContext.packageName}_prefer"
            )
        }
        else -> JavaPersistence(
            arrayOf(
                System.getProperty("user.home"),
                ".pppcsdk", "pref.properties",
            ).joinToString(File.separator)
        )
    }
}
