/*
 * Generic single-method callback that receives one value of type T.
 */
package com.dalmeto.bffpay.api;

public interface ICallback<T> {
    void callback(final T value);
}
