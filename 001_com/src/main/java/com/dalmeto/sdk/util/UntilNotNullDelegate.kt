package com.dalmeto.sdk.util

import com.dalmeto.sdk.util.internal.UntilNotNull
import kotlin.reflect.KProperty

/**
 * Lets an [UntilNotNull] back a `val` by delegation.
 */
operator fun <T> UntilNotNull<T>.getValue(thisRef: Any?, property: KProperty<*>): T = value
