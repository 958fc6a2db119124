/*
 * Single-method callback that receives a Throwable, so Kotlin lambdas convert to it.
 */
package com.dalmeto.sdk.qrcode

fun interface ErrorCallback {
    fun onError(tr: Throwable)
}
