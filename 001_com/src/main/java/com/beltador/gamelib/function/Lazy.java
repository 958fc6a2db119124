/*
 * A value computed on first getValue; lazy() wraps the initializer in SynchronizedLazyImpl.
 */
package com.beltador.gamelib.function;

import com.beltador.gamelib.function.impl.SynchronizedLazyImpl;

public interface Lazy<T> {
    T getValue();

    boolean isInitialized();

    static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return new SynchronizedLazyImpl<>(initializer);
    }
}
