package com.dalmeto.sdk.bff

import okhttp3.Response

/**
 * 设备标识使用
 */
fun interface DoidUsage {
    /**
     * 使用设备号
     */
    fun use(doid: String?, response: Response)
}
