/*
 * Logs through Log under the tag Log.TAG plus "-BFF", so this package's messages can be filtered
 * apart. Each level passes the message and throwable straight through, and both are optional.
 */
package com.dalmeto.sdk.bff

import com.dalmeto.sdk.log.Log

object BffLog {

    @JvmStatic
    fun d(message: String? = null, th: Throwable? = null) {
        Log.d(Log.TAG + "-BFF", message, th)
    }

    @JvmStatic
    fun e(message: String? = null, th: Throwable? = null) {
        Log.e(Log.TAG + "-BFF", message, th)
    }
    @JvmStatic
    fun w(message: String? = null, th: Throwable? = null) {
        Log.w(Log.TAG + "-BFF", message, th)
    }
    @JvmStatic
    fun i(message: String? = null, th: Throwable? = null) {
        Log.i(Log.TAG + "-BFF", message, th)
    }

}
