package com.dalmeto.oaid

/**
 * Tells which MSA SDK version is present.
 */
interface VersionStrategy {

    fun matches(): Boolean

    val version: String

    val needCert: Boolean
}
