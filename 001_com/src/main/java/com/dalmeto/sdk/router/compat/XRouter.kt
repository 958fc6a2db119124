/*
 * Names the api a handler class or method serves; runtime retention lets reflection find it.
 */
package com.dalmeto.sdk.router.compat

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class XRouter(val value: String)
