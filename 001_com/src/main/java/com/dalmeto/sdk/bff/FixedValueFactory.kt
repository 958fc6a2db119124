/*
 * Returns the one value given at construction on every create call.
 */
package com.dalmeto.sdk.bff

class FixedValueFactory<T>(private val value: T) : TypeFactory<T> {
    override fun create(): T = value
}
