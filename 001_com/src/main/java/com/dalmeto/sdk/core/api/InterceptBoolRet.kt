/*
 * Runtime-visible annotation with a Boolean value and an optional message, placed on functions and
 * property accessors.
 */
package com.dalmeto.sdk.core.api

@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER
)
@Retention(value = AnnotationRetention.RUNTIME)
annotation class InterceptBoolRet(
    val value: Boolean,
    val msg: String = ""
)
