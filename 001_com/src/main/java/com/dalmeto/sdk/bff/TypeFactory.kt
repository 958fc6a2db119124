/*
 * Generic supplier, implemented here by FixedValueFactory and LazyFactory.
 */
package com.dalmeto.sdk.bff

/**
 * 带类型的工厂
 */
fun interface TypeFactory<T> {
    fun create(): T
}
