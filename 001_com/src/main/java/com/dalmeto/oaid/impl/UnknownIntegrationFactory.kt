/*
 * Serves as both factory and integration for a version string that is not recognised. create
 * returns this same instance whatever version is passed, and onInitSdk starts nothing and only
 * returns the unknown-SDK error code.
 */
package com.dalmeto.oaid.impl

import android.content.Context
import androidx.annotation.RestrictTo
import com.dalmeto.oaid.ErrorCode
import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.Integration

@RestrictTo(RestrictTo.Scope.LIBRARY)
class UnknownIntegrationFactory(private val version:String):Integration.Factory,Integration{
    override fun create(version: String): UnknownIntegrationFactory {
        return this
    }

    /**
     * The context, debug flag and listener are all ignored, so the listener is never called back.
     */
    override fun onInitSdk(context: Context, debug: Boolean, identifierListener: IdentifierListener): Int {
        return ErrorCode.ERROR_UNKNOWN_SDK.code
    }

    override fun toString(): String {
        return "${this::class.java.simpleName}(version=$version)"
    }
}
