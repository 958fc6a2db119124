package com.dalmeto.sdk.doid

import java.util.UUID

/**
 * Device ids made on the device, when the server gives none.
 */
object Doid {
    /**
     * A DOID derived from a device id: the same device id gives the same DOID; null without one.
     */
    @JvmStatic
    fun createByDevice(id: String?): String? =
        id?.takeIf { it.isNotBlank() }?.let { UUID.nameUUIDFromBytes(it.toByteArray()).toString() }
}
