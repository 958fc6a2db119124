package com.dalmeto.sdk.util.function

/**
 * A callback that takes one value.
 */
fun interface Runnable1<T> {
    fun run(t: T)
}
