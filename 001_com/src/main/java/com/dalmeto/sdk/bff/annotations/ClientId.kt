/*
 * Annotation for functions or classes holding a name that defaults to "clientid".
 */
package com.dalmeto.sdk.bff.annotations

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class ClientId(val name : String = "clientid")
