/*
 * Image saving callback: the saved URI string, or the thrown error.
 */
package com.dalmeto.webcontainer.depend

interface ISaveImageCallback {
    fun onSuccess(uri: String)
    fun onFailed(throwable: Throwable)
}
