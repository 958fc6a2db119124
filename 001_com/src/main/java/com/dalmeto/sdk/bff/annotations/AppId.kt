/*
 * Annotation for functions or classes holding a name that defaults to "appId".
 */
package com.dalmeto.sdk.bff.annotations

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class AppId(val name : String = "appId")
