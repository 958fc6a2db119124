/*
 * Open EncryptPolicy that passes encrypt to the wrapped policy, for subclasses to override.
 */
package com.dalmeto.sdk.bff.factories

import com.dalmeto.sdk.bff.EncryptPolicy
import okhttp3.Request

open class EncryptPolicyWrapper(private val base: EncryptPolicy) :
    EncryptPolicy{

    override fun encrypt(request: Request): Boolean {
        return base.encrypt(request)
    }
}
