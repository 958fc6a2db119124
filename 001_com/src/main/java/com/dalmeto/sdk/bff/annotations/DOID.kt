/*
 * Annotation for functions or classes holding a name that defaults to "DOID".
 */
package com.dalmeto.sdk.bff.annotations

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class DOID (val name : String = "DOID")
