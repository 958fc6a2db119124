/*
 * Writes debug log lines under the SDK tag with "-ADAPT_BFF" appended.
 */
package com.dalmeto.sdk.adapter.bff

import com.dalmeto.sdk.log.Log

fun d(msg: String) {
    Log.d("${Log.TAG}-ADAPT_BFF", msg)
}
