/*
 * Open router base whose accept always returns false, so it takes no request until overridden.
 */
package com.dalmeto.sdk.core.impl

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.RouterRequest

open class SimpleRouter : IRouter {
    override fun accept(request: RouterRequest, callback: Callback): Boolean {
        return false
    }
}
