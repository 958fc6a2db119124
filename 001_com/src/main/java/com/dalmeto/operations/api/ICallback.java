/*
 * Single-method listener through which operations results are delivered.
 */
package com.dalmeto.operations.api;

/**
 * Operation 模块回调函数
 */
public interface ICallback<T> {

  void callback(T result);
}
