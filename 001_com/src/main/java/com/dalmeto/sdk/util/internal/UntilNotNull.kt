/*
 * Declares a read-only holder exposing a value plus a null check.
 */
package com.dalmeto.sdk.util.internal

interface UntilNotNull<out T> {
    val value: T

    fun isNull(): Boolean
}
