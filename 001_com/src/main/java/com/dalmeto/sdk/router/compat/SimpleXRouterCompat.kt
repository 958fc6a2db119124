/*
 * Forwards COMPAT callbacks to an adapter that defaults to RouterAdapterImplPSDK until attach
 * replaces it; volatile makes the replacement visible across threads.
 */
package com.dalmeto.sdk.router.compat

import com.beltador.gamelib.model.bean.result.BaseResult

open class SimpleXRouterCompat(impl: RouterAdapter = RouterAdapterImplPSDK()) :
	XRouterCompat {

	protected @Volatile
	var impl: RouterAdapter = impl

	override fun attach(adapter: RouterAdapter) {
		impl = adapter
	}

	override fun callback(router: String, content: String) {
		impl.routerCallback(router, content)
	}

	override fun callback(router: String, result: BaseResult) {
		impl.routerCallback(router, result)
	}
}
