/*
 * Callback that receives text lines one by one from a LineTextEmitter.
 */
package com.dalmeto.sdk.core

interface LineTextReceiver {
    // 依次给每行回调【行号、文本、path文件】
    fun onReceived(number: Int, text: String?, path: String)
}
