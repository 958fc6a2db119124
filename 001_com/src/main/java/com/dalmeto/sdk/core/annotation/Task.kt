/*
 * Tags a class or function with a required name and the names it depends on, kept readable at
 * runtime.
 */
package com.dalmeto.sdk.core.annotation

@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Task(val depends: Array<String> = [], val name: String)
