/*
 * Computes a value once, on the first getValue, by calling the initializer under a lock, then
 * returns the stored result. The lock is the object passed in, or the instance itself when none is
 * given, so several lazies can share one lock. value holds the UNINITIALIZED_VALUE sentinel until
 * it is set, and because it is volatile, isInitialized and toString read it without taking the
 * lock.
 */
package com.beltador.gamelib.function.impl;

import androidx.annotation.NonNull;

import com.beltador.gamelib.function.Function0;
import com.beltador.gamelib.function.Lazy;

public class SynchronizedLazyImpl<T> implements Lazy<T> {
    // initializer 初始化作用，为了获取value
    private final  Function0<? extends T> initializer;

    private final Object lock;

    protected volatile Object value = LazyUtil.UNINITIALIZED_VALUE;

    @Override
    public T getValue() {
        synchronized (lock) {
            if (value == LazyUtil.UNINITIALIZED_VALUE) {
                // A null returned here is stored like any other value; it differs from the
                // sentinel, so the initializer is not run again.
                value = initializer.invoke();
            }
        }
        return (T)value;
    }

    @Override
    public boolean isInitialized() {
        return value != LazyUtil.UNINITIALIZED_VALUE;
    }

    public SynchronizedLazyImpl(Function0<? extends T> initializer, Object mLock) {
        this.initializer = initializer;
        this.lock = mLock == null ? this : mLock;
    }

    public SynchronizedLazyImpl(Function0<? extends T> initializer) {
        this.initializer = initializer;
        lock = this;
    }

    @NonNull
    @Override
    public String toString() {
        return isInitialized() ? value.toString() : "Lazy value not initialized.";
    }
}
