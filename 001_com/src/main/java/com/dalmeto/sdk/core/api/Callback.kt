/*
 * Receives either a routed response or the error that ended the call.
 */
package com.dalmeto.sdk.core.api

interface Callback {

    fun onResponse(response: RouterResponse)

    fun onFailure(e: Throwable)
}
