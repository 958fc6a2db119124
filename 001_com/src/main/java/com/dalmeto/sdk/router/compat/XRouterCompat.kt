package com.dalmeto.sdk.router.compat

import com.beltador.gamelib.model.bean.result.BaseResult

/**
 * 静态内部类用法
 * ```
 * class XXXRouterAdapter: RouterAdapter {
 *  override fun routerCallback(router: String, content: String) {
 *      //TODO
 *  }
 * }
 *
 * class Router: RouterAdapterImplXSDK() {
 *
 *  companion object {
 *      @JvmField
 *      val COMPAT = XRouterCompat.newInstance()
 *      @JvmField
 *      val COMPAT = XRouterCompat.newInstance(XXXRouterAdapter())
 *  }
 *
 *   @XRouter("xxx")
 *  fun log(request: RouterRequest, callback: Callback) {
 *    //TODO
 *  }
 * }
 * ```
 *
 */
interface XRouterCompat {

	/**
	 * RouterAdapterImplXSDK calls this from its init, so later callbacks reach that router.
	 */
	fun attach(adapter: RouterAdapter)

	fun callback(router: String, content: String)

	fun callback(router: String, result: BaseResult)

	companion object {
		// JvmOverloads gives Java a no-argument newInstance(). A null adapter falls back to
		// RouterAdapterImplPSDK.
		@JvmOverloads
		fun newInstance(adapter: RouterAdapter? = null): XRouterCompat {
			return adapter?.run { SimpleXRouterCompat(this) } ?: SimpleXRouterCompat()
		}
	}
}
