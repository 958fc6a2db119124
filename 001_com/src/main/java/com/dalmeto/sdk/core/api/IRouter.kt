/*
 * Router contract: accept takes a request and reports through the callback, while the pre and post
 * hooks do nothing by default.
 */
package com.dalmeto.sdk.core.api

interface IRouter {

    fun preAccept(request: RouterRequest) {}

    @InterceptBoolRet(value = true, msg = " <- accepted")
    fun accept(request: RouterRequest, callback: Callback): Boolean

    fun postAccept(response: RouterResponse) {}
}
