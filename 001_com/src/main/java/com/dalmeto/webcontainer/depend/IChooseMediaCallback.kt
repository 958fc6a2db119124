/*
 * Callback contract reporting chosen media paths as strings, or a failure.
 */
package com.dalmeto.webcontainer.depend

interface IChooseMediaCallback {
    fun onSuccess(result: List<String>)
    fun onFailed()
}
