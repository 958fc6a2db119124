/*
 * Reads the emulator name from AcManager, turning any thrown error into null.
 */
package com.dalmeto.sdk.adapter.bff.internal

import com.dalmeto.sdk.ac.AcManager

object AceUtil {
    fun getEmulatorName(): String? {
        return try {
            AcManager.emulateInfo()?.name
        } catch (e: Throwable) {
            null
        }
    }
}
