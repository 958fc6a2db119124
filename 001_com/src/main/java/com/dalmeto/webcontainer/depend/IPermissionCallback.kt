/*
 * Permission request callback: a JSON result string, or a failure reason.
 */
package com.dalmeto.webcontainer.depend

interface IPermissionCallback {
    fun onSuccess(resultJsonString: String)
    fun onFailed(reason: String)
}
