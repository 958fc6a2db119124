package com.dalmeto.tlog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a method of {@link TLogInvocation} to the public static method {@code api} of {@code target}
 * that takes the same parameters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InvokeStatic {

    String api();

    Class<?> target();
}
