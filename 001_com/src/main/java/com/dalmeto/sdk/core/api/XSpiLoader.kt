/*
 * Contract for loading an implementation of T, given a path, a type and a Context.
 */
package com.dalmeto.sdk.core.api

import android.content.Context

// 接口定义
interface XSpiLoader<T> {
    val path: String
    val type: Class<*>
    val impls: Collection<T>
    fun load(context: Context): T?
}
