package com.dalmeto.sdk.bff

/**
 * 加密参数
 */
data class EncryptParams(
    /**
     * 算法
     */
    @JvmField val algorithm: IAlgorithm,
    /**
     * 模式
     */
    @JvmField val mode: IMode,
    /**
     * 填充
     */
    @JvmField val padding: IPadding,
    /**
     * 编码格式
     */
    @JvmField val encoder: IEncoder
)
