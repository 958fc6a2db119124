/*
 * A single-method callback through which the update check delivers its result.
 */
package com.dalmeto.update.network;

public interface ICallback<T> {

    void callback(T t);
}
