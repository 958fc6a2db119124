/*
 * Result of an emulator check. name defaults to null when only the flag is known.
 */
package com.dalmeto.sdk.ac.ext

data class EmulatorInfo(
    val isEmulator : Boolean,
    val name : String? = null
)
