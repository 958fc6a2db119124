/*
 * Turns values into TypeFactory instances. Existing factories pass through unchanged, other values
 * get wrapped in FixedValueFactory, and lambdas become factories that run again on each create
 * call.
 */
package com.dalmeto.sdk.bff

fun <T> T.toTypeFactory(): TypeFactory<T> {
    if (this is TypeFactory<*>) {
        @Suppress("UNCHECKED_CAST")
        return this as TypeFactory<T>
    }
    return FixedValueFactory(this)
}

fun <T> T.toTypeFactory2(): TypeFactory<T> {

    if (this is TypeFactory<*>) {
        @Suppress("UNCHECKED_CAST")
        return this as TypeFactory<T>
    }
    return FixedValueFactory(this)
}

inline fun <reified T> typeFactory(crossinline block: () -> T): TypeFactory<T> {
    return object: TypeFactory<T> {
        override fun create(): T = block()
    }
}
