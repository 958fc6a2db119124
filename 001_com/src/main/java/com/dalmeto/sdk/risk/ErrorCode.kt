/*
 * Client-side error codes; cancelling a check maps to -1001.
 */
package com.dalmeto.sdk.risk

/**
 * 错误码定义
 */
enum class ErrorCode(val value: Int) {
    CHECK_CANCEL(-1001);
}
