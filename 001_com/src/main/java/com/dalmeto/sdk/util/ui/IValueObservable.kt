package com.dalmeto.sdk.util.ui

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property delegate that reports changes of its value.
 */
interface IValueObservable<T> : ReadWriteProperty<Any?, T>

/**
 * Reports every set, even of an equal value.
 */
open class ForceUpdateObservable<T>(init: T, val onChanged: () -> Unit = {}) : IValueObservable<T> {
    private var value: T = init

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
        onChanged()
    }
}

/**
 * Starts from a lazy value and reports each set that changes it.
 */
open class LazyValueObservable<T>(private val init: Lazy<T>, val onChanged: () -> Unit = {}) : IValueObservable<T> {
    private var value: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        if (value === UNSET) init.value else value as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        if (getValue(thisRef, property) != value) {
            this.value = value
            onChanged()
        }
    }

    private object UNSET
}
