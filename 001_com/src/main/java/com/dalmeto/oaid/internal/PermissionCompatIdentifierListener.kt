/*
 * Decorates another IdentifierListener. Every path ends in a call to it with the original
 * isSupport and supplier, so a denial or an ask-again still reaches the game, only later.
 */
package com.dalmeto.oaid.internal

import android.content.Context
import com.dalmeto.oaid.IPermissionCallback
import com.dalmeto.oaid.IdSupplier
import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.OaidLog

/**
 * Where the device asks the user before it gives out the OAID, asks first and answers the listener
 * after the user's choice; otherwise answers at once.
 */
internal class PermissionCompatIdentifierListener(
    private val context: Context,
    private val listener: IdentifierListener
) : IdentifierListener {

    override fun onSupport(isSupport: Boolean, supplier: IdSupplier) {
        // In any of these cases there is nothing to ask, so the listener is answered now.
        if (!isSupport || !supplier.OAID.isNullOrEmpty() || !supplier.isSupportRequestOAIDPermission) {
            listener.onSupport(isSupport, supplier)
            return
        }
        // The application context is passed rather than the context given to the constructor.
        supplier.requestOAIDPermission(context.applicationContext, object : IPermissionCallback {
            override fun onGranted(permissions: Array<String>) {
                listener.onSupport(isSupport, supplier)
            }

            override fun onDenied(permissions: List<String>) {
                // Denied and ask-again are only logged; the supplier's OAID may then stay empty.
                OaidLog.i("oaid permission denied: $permissions")
                listener.onSupport(isSupport, supplier)
            }

            override fun onAskAgain(permissions: List<String>) {
                OaidLog.i("oaid permission ask again: $permissions")
                listener.onSupport(isSupport, supplier)
            }
        })
    }
}
