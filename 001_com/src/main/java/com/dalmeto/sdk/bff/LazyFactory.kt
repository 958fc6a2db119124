/*
 * Runs the initializer once, on the first create, then reuses that value.
 */
package com.dalmeto.sdk.bff

class LazyFactory<T>(initializer: () -> T) : TypeFactory<T> {
    private val value by lazy(initializer)

    @Synchronized
    override fun create(): T {
        return value
    }
}
