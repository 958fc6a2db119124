/*
 * Supplies the default value used when nothing is stored for a key.
 */
package com.dalmeto.android.echotracker.persistent;

public interface Provider<T> {
    T create();
}
