/*
 * Callback delivering the outcome of a compliance request as one JSON string.
 */
package com.dalmeto.webcontainer.depend

interface IPermissionComplianceCallback {
    fun onResult(resultJsonString: String)
}
