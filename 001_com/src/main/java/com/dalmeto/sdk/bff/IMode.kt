package com.dalmeto.sdk.bff

/**
 * 加密模式
 */
interface IMode : Named {
    /**
     * 是否需要 iv
     */
    val needIv: Boolean
}
