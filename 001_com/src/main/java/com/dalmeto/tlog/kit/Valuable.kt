/*
 * Common contract letting enums and other types expose one typed value.
 */
package com.dalmeto.tlog.kit

/**
 * 统一通过value取值的接口
 */
interface Valuable<T> {
    val value: T
}
