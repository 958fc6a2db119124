/*
 * Single-method callback that receives a ZXing Result, so Kotlin lambdas convert to it.
 */
package com.dalmeto.sdk.qrcode

import com.google.zxing.Result

fun interface DecodeCallback {
    fun onDecoded(result: Result)
}
