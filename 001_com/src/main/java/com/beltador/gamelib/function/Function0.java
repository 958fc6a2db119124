/*
 * Zero-argument function returning an R; Lazy.lazy takes one as its initializer.
 */
package com.beltador.gamelib.function;

public interface Function0<R> {
    R invoke();
}
