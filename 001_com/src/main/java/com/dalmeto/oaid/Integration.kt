package com.dalmeto.oaid

import android.content.Context

/**
 * One version of the MSA SDK: starts it and answers an [ErrorCode] code.
 */
interface Integration {

    fun onInitSdk(application: Context, debug: Boolean, identifierListener: IdentifierListener): Int

    fun onApplicationCreate(context: Context) {}

    interface Factory {
        fun create(version: String): Integration
    }
}
