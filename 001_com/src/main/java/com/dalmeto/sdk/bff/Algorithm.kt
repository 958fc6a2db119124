/*
 * Three ciphers, each fixing the key and block sizes that IAlgorithm exposes.
 */
package com.dalmeto.sdk.bff

enum class Algorithm(
    override val keySize: Int,
    override val blockSize: Int
) : IAlgorithm {
    AES(32, 16),
    Blowfish(32, 8),
    DES(8, 8);
}
