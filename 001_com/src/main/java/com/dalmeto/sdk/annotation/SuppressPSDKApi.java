/*
 * Marker annotation with no members, retained at runtime so reflection can see it on types,
 * methods and constructors.
 */
package com.dalmeto.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface SuppressPSDKApi {
}
