/*
 * Stand-in for LitePal (an AAR ORM): a small working replacement over SQLite for the calls the
 * project makes. A model class maps to a table named after it, one column per field.
 */
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean unique() default false;
}
