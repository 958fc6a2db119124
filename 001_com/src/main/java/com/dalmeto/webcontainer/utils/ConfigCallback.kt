/*
 * Callback pair that reports when a page has finished loading or has failed with an error.
 */
package com.dalmeto.webcontainer.utils

interface ConfigCallback {

    //完成
    fun onPageFinished()

    //加载出现异常
    fun onError()
}
