/*
 * Annotation for functions or classes holding a name that defaults to "signType".
 */
package com.dalmeto.sdk.bff.annotations

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class SignType(val name : String = "signType")
