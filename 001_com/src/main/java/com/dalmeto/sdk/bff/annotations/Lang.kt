/*
 * Annotation for functions or classes holding a name that defaults to "lang".
 */
package com.dalmeto.sdk.bff.annotations

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class Lang(val name : String = "lang")
