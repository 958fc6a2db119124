/*
 * Computes its value on first read by calling initialize and caches it; if initialize returns
 * null, each later read calls it again.
 */
package com.dalmeto.sdk.util.internal

internal class UntilNotNullImpl<out T>(
    private val initialize: () -> T
) : UntilNotNull<T> {

    private var _value: T? = null

    override val value: T
        @Suppress("UNCHECKED_CAST")
        get() {
            return if (isNull()) {
                _value = initialize()
                _value as T
            } else {
                _value as T
            }
        }

    override fun isNull() = _value == null

}
