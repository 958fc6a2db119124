/*
 * Runtime field annotation giving a float sort position, which FieldComparator reads. format
 * defaults to "%s", and custom and ignored default to false.
 */
package com.beltador.gamelib.utils.tlog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldOrder {
    float value();

    String format() default "%s";

    boolean custom() default false;

    boolean ignored() default false;
}
