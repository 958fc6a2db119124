package com.dalmeto.oaid

/**
 * Receives the identifiers once the SDK has them; [isSupport] false comes with [IdSupplier.Default].
 */
interface IdentifierListener {
    fun onSupport(isSupport: Boolean, supplier: IdSupplier)
}
