/*
 * Implements Persistence on a plain JVM, backed by a java.util.Properties file at pathname. The
 * init block loads the file into memory once. After that, reads consult only that in-memory table.
 * Each write or removal updates the table and then rewrites the whole file as UTF-8. Values are
 * kept as strings and parsed back to the requested type on read.
 */
package com.dalmeto.sdk.util.persis

import com.dalmeto.sdk.util.tryGet
import com.dalmeto.sdk.util.internal.UtilLog

import java.io.File
import java.io.OutputStreamWriter
import java.util.Properties

import kotlin.reflect.KClass

class JavaPersistence(
    private val pathname: String,
) : Persistence {

    companion object {
        /**
         * put accepts only these runtime classes and throws for any other.
         */
        private val supportedTypes = arrayOf(
            Int::class,
            Long::class,
            Boolean::class,
            String::class,
            Float::class,
            Double::class,
        )
    }

    private val properties = Properties()

    init {
        tryGet {
            val file = File(pathname)
            // Only the parent directories are created here; the file itself first appears when put
            // writes it.
            if (file.exists().not()) {
                file.parentFile?.mkdirs()
            }
            // Kotlin's reader() defaults to UTF-8, matching the UTF-8 writer in put.
            file.inputStream().reader().use { properties.load(it) }
            file
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> get(key: String, skipType: KClass<T>): T? {
        // A missing key yields null, so the public getters fall back to defValue.
        val value = properties[key]?.toString() ?: return null

        return when (skipType) {
            Int::class -> value.toIntOrNull()
            Long::class -> value.toLongOrNull()
            // toBoolean is true only for "true" in any case, so other text such as "1" reads as
            // false rather than defValue. The numeric branches instead give null for unparsable
            // text.
            Boolean::class -> value.toBoolean()
            String::class -> value
            Float::class -> value.toFloatOrNull()
            Double::class -> value.toDoubleOrNull()
            else -> properties[key]
        } as T?
    }

    private fun put(key: String, value: Any?) {

        if (value == null) properties.remove(key)
        else {
            if (value::class in supportedTypes)
                properties[key] = value.toString()
            else throw UnsupportedOperationException("unsupported put value with type: ${value.javaClass}")
        }

        val file = File(pathname)
        try {
            OutputStreamWriter(file.outputStream(), Charsets.UTF_8).use {
                // The key becomes the comment line that store writes above the entries. An I/O
                // failure is only logged, and the in-memory change stays in place.
                properties.store(it, key)
            }
        } catch (e: Exception) {
            UtilLog.w(e)
        }

    }

    // ---------------- get ----------------------
    override fun getString(key: String, defValue: String?): String? {
        return get(key, String::class) ?: defValue
    }

    override fun getInt(key: String, defValue: Int): Int {
        return get(key, Int::class) ?: defValue
    }

    override fun getLong(key: String, defValue: Long): Long {
        return get(key, Long::class) ?: defValue
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return get(key, Float::class) ?: defValue
    }

    override fun getDouble(key: String, defValue: Double): Double {
        return get(key, Double::class) ?: defValue
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return get(key, Boolean::class) ?: defValue
    }


    // -------------------- should always put ----------------------

    override fun putString(key: String, value: String?) {
        put(key, value)
    }

    override fun putInt(key: String, value: Int) {
        put(key, value)
    }

    override fun putLong(key: String, value: Long) {
        put(key, value)
    }

    override fun putFloat(key: String, value: Float) {
        put(key, value)
    }

    override fun putDouble(key: String, value: Double) {
        put(key, value)
    }

    override fun putBoolean(key: String, value: Boolean) {
        put(key, value)
    }

    override fun remove(key: String) {
        put(key, null)
    }


    // ------------------- kv ---------------------------------------------
    override fun getAll(): Map<String, Any?> {
        // Keys are converted to strings. Values are the stored strings, not typed values.
        @Suppress("UNCHECKED_CAST")
        return properties.mapKeys { (key, _) -> key.toString() } as Map<String, Any?>
    }

    override operator fun get(key: String): Any? {
        return properties[key]
    }

    override operator fun set(key: String, value: Any?) {
        put(key, value)
    }
}
