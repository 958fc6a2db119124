/*
 * Non-instantiable holder of one unique sentinel Object, compared by identity.
 */
package com.beltador.gamelib.function.impl;

public final class LazyUtil {
    public static final Object UNINITIALIZED_VALUE = new Object();

    private LazyUtil() {
    }
}
