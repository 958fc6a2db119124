/*
 * Backs a delegated property: reads return init until a value is stored, and writes call
 * onValueChanged only when the new value differs from the stored one.
 */
package com.dalmeto.sdk.util.ui

import kotlin.reflect.KProperty

// 可观察的单纯值
// 没有线程保障, 需要调用者自行处理线程安全问题
// 值发生变化时立即回调 onValueChanged
open class ValueObservable<T>(
    val init: T,
    val onValueChanged: () -> Unit = {}
) : IValueObservable<T> {
    private var cache: T? = null
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (cache != value) {
            cache = value
            onValueChanged()
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // A stored null also reads back as init.
        return cache ?: init
    }
}
