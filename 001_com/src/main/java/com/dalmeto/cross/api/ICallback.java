/*
 * Single-method callback that receives one result value of type T.
 */
package com.dalmeto.cross.api;

/**
 * 回调
 */
public interface ICallback<T> {
    void callback(T data);
}
