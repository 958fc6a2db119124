/*
 * Handler contract for one routed api; reflective handlers may throw access or invocation errors,
 * which accept catches.
 */
package com.dalmeto.sdk.router.compat

import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.RouterRequest
import java.lang.reflect.InvocationTargetException

interface XRouterRunnable {
	@Throws(IllegalAccessException::class, InvocationTargetException::class)
	fun run(request: RouterRequest, callback: Callback)
}
