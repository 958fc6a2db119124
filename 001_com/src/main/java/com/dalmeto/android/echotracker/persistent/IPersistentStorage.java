/*
 * Contract for one persisted value: read it, save it, or delete it.
 */
package com.dalmeto.android.echotracker.persistent;

public interface IPersistentStorage<T> {
    T get();

    void commit(T t);

    void remove();
}
