package com.dalmeto.sdk.util.persis

/**
 * The SDK's own preferences, kept in the store that [findPersistence] picks.
 */
object XPref : Persistence by findPersistence() {
    // The key that base's LanguageUtils reads too.
    private const val KEY_LANGUAGE_TYPE = "my_local_language"
    private const val KEY_OAID = "oaid"
    private const val KEY_DOID = "doid"

    fun getLanguageType(): Int = getInt(KEY_LANGUAGE_TYPE, 0)

    fun setLanguageType(type: Int) = putInt(KEY_LANGUAGE_TYPE, type)

    fun getOaid(): String? = getString(KEY_OAID, null)

    fun setOaid(oaid: String?) = putString(KEY_OAID, oaid)

    var doid: String?
        get() = getString(KEY_DOID, null)
        set(value) = putString(KEY_DOID, value)
}
