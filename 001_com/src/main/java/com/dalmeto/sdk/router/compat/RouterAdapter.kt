/*
 * Callback sink keyed by router name: the BaseResult and Result overloads serialize to JSON and
 * forward to the string overload, which implementers supply.
 */
package com.dalmeto.sdk.router.compat

import com.alibaba.fastjson.JSON
import com.beltador.gamelib.model.bean.result.BaseResult
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.gson.json

interface RouterAdapter {

	fun routerCallback(router: String, result: BaseResult) {
		val json = JSON.toJSONString(result)
		routerCallback(router, json)
	}

	fun routerCallback(router: String, result: Result<Any?>) {
		routerCallback(router, result.json)
	}

	fun routerCallback(router: String, content: String)
}
