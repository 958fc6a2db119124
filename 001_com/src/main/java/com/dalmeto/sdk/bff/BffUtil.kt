package com.dalmeto.sdk.bff

import com.dalmeto.sdk.bff.internal.Encryption

/**
 * 构建秘钥
 */
fun EncryptParams.joinKeyString(aesKey: String, appId: String, timestamp: Long): String {
    return arrayOf(
        aesKey,
        algorithm,
        mode,
        padding,
        encoder,
        appId,
        timestamp
    ).joinToString("#")
}
/**
 * 创建加解密对象
 *
 * @receiver 加密参数
 * @param key aes 秘钥
 * @param alg 加密算法
 * @param mode 加密模式
 * @param pad 填充方式
 * @param code 编码格式
 * @param iv 加密向量
 * @return 加解密对象
 */
@JvmOverloads
fun EncryptParams.newEncrypt(
    key: String,
    alg: String? = null,
    mode: String? = null,
    pad: String? = null,
    code: String? = null,
    iv: ByteArray? = null
): Encrypt {
    return Encryption(
        alg ?: algorithm.name,
        mode ?: this.mode.name,
        pad ?: padding.name,
        key.substring(0, algorithm.keySize),
        Encoder.valueOf(code ?: encoder.name),
        algorithm.blockSize,
        // 未提供 iv 时, 需要 iv 的模式取秘钥前 blockSize 位
        if (iv != null && iv.isNotEmpty()) {
            iv
        } else if ((mode?.let { m -> this.mode.javaClass.enumConstants?.firstOrNull { it.name == m } } ?: this.mode).needIv) {
            key.substring(0, algorithm.blockSize).toByteArray()
        } else {
            null
        }
    )
}
