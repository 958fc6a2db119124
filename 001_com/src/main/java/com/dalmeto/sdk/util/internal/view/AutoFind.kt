package com.dalmeto.sdk.util.internal.view

import kotlin.properties.ReadOnlyProperty

/**
 * A view lookup that is retried on each read until [find] gives a view, which is then kept.
 */
fun <T> autoFind(find: () -> T?): ReadOnlyProperty<Any?, T> {
    var value: T? = null
    return ReadOnlyProperty { _, property ->
        value ?: find()?.also { value = it } ?: throw IllegalStateException("${property.name} not found")
    }
}
