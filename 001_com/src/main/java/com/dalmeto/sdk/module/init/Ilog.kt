/*
 * Forwards debug, warning and error messages to Log, using the shared tag with an -INIT suffix.
 */
package com.dalmeto.sdk.module.init

import com.dalmeto.sdk.log.Log

object Ilog {

    fun d(msg: String?) {
        Log.d(Log.TAG + "-INIT", msg)
    }


    fun w(msg: String?) {
        Log.w(Log.TAG + "-INIT", msg)
    }

    fun w(msg: String?, e: Throwable) {
        Log.w(Log.TAG + "-INIT", msg, e)
    }

    fun e(msg: String?) {
        Log.e(Log.TAG + "-INIT", msg)
    }
}
