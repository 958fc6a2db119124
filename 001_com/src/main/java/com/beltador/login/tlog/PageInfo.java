/*
 * Runtime-retained marker for classes and interfaces that carries a name string, readable by
 * reflection.
 */
package com.beltador.login.tlog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对话框注释
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE}) //ElementType.TYPE class,interface
public @interface PageInfo {
    String name();
}
