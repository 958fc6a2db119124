/*
 * Key-value string store used by the persistence layer.
 */
package com.dalmeto.android.echotracker.persistent.storage;

public interface IStorage {
    void setString(String key, String value);

    String getString(String key, String defVal);

    void remove(String key);

    boolean contains(String key);
}
