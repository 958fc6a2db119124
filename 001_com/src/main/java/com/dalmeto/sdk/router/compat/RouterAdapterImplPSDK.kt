package com.dalmeto.sdk.router.compat

import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.model.bean.result.BaseResult
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.gson.json

class RouterAdapterImplPSDK : RouterAdapter {

	override fun routerCallback(router: String, result: Result<Any?>) {
		routerCallback(router, result.json)
	}

	override fun routerCallback(router: String, content: String) {
		DALREMEX.getInstance().sendCB2Unity(router, content)
	}

	/**
	 * Hands BaseResult to DALREMEX unserialized, unlike the interface default, which converts it with
	 * fastjson first.
	 */
	override fun routerCallback(router: String, result: BaseResult) {
		DALREMEX.getInstance().sendCB2Unity(router, result)
	}
}
