package com.dalmeto.sdk.bff

import okhttp3.Request

/**
 * 加密策略
 */
interface EncryptPolicy {
    /**
     * 是否需要加密
     */
    fun encrypt(request: Request): Boolean
}
