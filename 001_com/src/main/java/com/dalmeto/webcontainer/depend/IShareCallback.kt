/*
 * Share callback carrying a result string on success, or a bare failure.
 */
package com.dalmeto.webcontainer.depend

interface IShareCallback {
    fun onSuccess(result: String)
    fun onFailed()
}
