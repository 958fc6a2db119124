package com.dalmeto.sdk.bff

/**
 * 加密算法
 */
interface IAlgorithm : Named {
    /**
     * 秘钥长度
     */
    val keySize: Int

    /**
     * 块大小
     */
    val blockSize: Int
}
