/*
 * Runtime-retained marker that names a target field for a property, so it can be read by
 * reflection.
 */
package com.dalmeto.tlog.kit.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
annotation class MapTo(val field: String)
