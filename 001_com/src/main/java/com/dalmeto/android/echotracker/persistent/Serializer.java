/*
 * Converts a value to and from the string kept in storage.
 */
package com.dalmeto.android.echotracker.persistent;

interface Serializer<T> {
    String serialization(T t);

    T deserialization(String content);
}
