/*
 * Permission check callback delivering a string-to-int map, or a failure.
 */
package com.dalmeto.webcontainer.depend

interface IPermissionCheckCallback {
    fun onSuccess(dataMap: Map<String, Int>)
    fun onFailed()
}
