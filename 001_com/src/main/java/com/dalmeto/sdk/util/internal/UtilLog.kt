/*
 * Routes messages to Log under Log.TAG with "-Util" appended, so utility output can be filtered.
 */
package com.dalmeto.sdk.util.internal

import com.dalmeto.sdk.log.Log

internal object UtilLog {
    fun d(msg: String) = Log.d(Log.TAG + "-Util", msg)
    fun i(msg: String) = Log.i(Log.TAG + "-Util", msg)
    fun w(msg: String) = Log.w(Log.TAG + "-Util", msg)
    fun w(th: Throwable) = Log.w(Log.TAG + "-Util", th)
}
