package com.dalmeto.sdk.bff

enum class Algorithm(
    private val keySize: Int,
    private val blockSize: Int
) : IAlgorithm {
    AES(32, 16),
    Blowfish(32, 8),
    DES(8, 8);

    override fun getKeySize(): Int = keySize
    override fun getBlockSize(): Int = blockSize
}
