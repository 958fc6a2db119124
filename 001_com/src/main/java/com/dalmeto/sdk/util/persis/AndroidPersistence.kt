/*
 * Implements Persistence over an Android SharedPreferences file, opened in private mode under the
 * given name. Every write goes through put, which chooses the editor call from the value's runtime
 * type and commits. Reads go straight to the preferences. Doubles have no native slot, so they are
 * stored and read back as strings.
 */
package com.dalmeto.sdk.util.persis

import android.content.Context

class AndroidPersistence(
    val context: Context,
    val name: String,
) : Persistence {

    private val sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * A null value removes the key. Any type outside the six listed throws
     * UnsupportedOperationException before anything is committed.
     */
    private fun put(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            // doubles are stored as strings, see getDouble
            is Double -> editor.putString(key, value.toString())
            null -> editor.remove(key)
            else -> throw UnsupportedOperationException("unsupported put value with type: ${value.javaClass}")
        }
        // commit blocks the caller until the change is written, unlike apply.
        editor.commit()
    }

    override fun getString(key: String, defValue: String?): String? {
        return sp.getString(key, defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return sp.getInt(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return sp.getLong(key, defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return sp.getFloat(key, defValue)
    }

    override fun getDouble(key: String, defValue: Double): Double {
        // A missing key or unparsable text falls back to defValue; "1.5" stored by putDouble reads
        // back as 1.5.
        return sp.getString(key, null)?.toDoubleOrNull() ?: return defValue
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sp.getBoolean(key, defValue)
    }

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


    // ------------------- kv ---------------------
    override fun getAll(): Map<String, Any?> {
        return sp.all
    }

    override operator fun get(key: String): Any? {
        // Reads from the full map, so a double comes back in its String form.
        return sp.all[key]
    }

    override operator fun set(key: String, value: Any?) {
        put(key, value)
    }
}
