/*
 * Runs @XRouter handlers for incoming IRouter requests and turns JSON callbacks back into
 * RouterResponse objects. At construction the subclass's COMPAT object is attached to this
 * instance, so a COMPAT that forwards to its adapter delivers callbacks to routerCallback(String,
 * String). accept records the pending request in infoMap and runs the handler; routerCallback
 * parses the reply and answers that request. Because infoMap is keyed by api, only one pending
 * call per api is kept.
 */
package com.dalmeto.sdk.router.compat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.beltador.gamelib.model.bean.result.BaseResult
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.core.XSdk
import com.dalmeto.sdk.core.api.Callback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.RouterRequest
import com.dalmeto.sdk.core.api.RouterResponse
import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.router.compat.internal.CompletedCallback
import com.dalmeto.sdk.util.gson.json
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
open class RouterAdapterImplXSDK : IRouter, RouterAdapter {

	companion object {
		private fun logWarning(e: Throwable) {
			Log.w("${Log.TAG}-RouterAdapterImplXSDK", e)
		}
	}

	private val infoMap = ConcurrentHashMap<String, LegacyRouterInfo>()

	/**
	 * Built on first use from the runtime class, so a subclass's own nested classes and methods
	 * are scanned. Concrete annotated XRouterRunnable classes are created with their no-arg
	 * constructor; then annotated methods taking exactly (RouterRequest, Callback) are wrapped,
	 * replacing any class entry with the same name.
	 */
	private val xRunMap by lazy {
		LinkedHashMap<String, XRouterRunnable>().also {
			for (c in javaClass.declaredClasses) {
				if (XRouterRunnable::class.java.isAssignableFrom(c)
					&& !Modifier.isAbstract(c.modifiers)
				) {
					val router = c.getAnnotation(XRouter::class.java) ?: continue
					try {
						it[router.value] = c.newInstance() as XRouterRunnable
					} catch (e: Exception) {
						e.printStackTrace()
					}
				}
			}

			for (method in javaClass.declaredMethods) {
				val router = method.getAnnotation(XRouter::class.java) ?: continue
				val params = method.parameterTypes
				val isValidSignature =
					params.size == 2 && RouterRequest::class.java == params[0] && Callback::class.java == params[1]
				if (!isValidSignature) {
					continue
				}
				if (!method.isAccessible) {
					method.isAccessible = true
				}
				it[router.value] = MethodXRouterRunnable(method, this)
			}
		}
	}

	init {
		val field = javaClass.getDeclaredField("COMPAT")
		val modifier = field.modifiers
		if (Modifier.isPublic(modifier)
			&& Modifier.isStatic(modifier)
			&& Modifier.isFinal(modifier)
		) {
			field.isAccessible = true
			val obj = field.get(null)
			if (obj is XRouterCompat) {
				obj.attach(this)
			} else {
				throw SdkException("COMPAT must type of ${XRouterCompat::class.java}")
			}
		} else {
			throw SdkException("COMPAT must modifier 'public static final'")
		}
	}

	override fun preAccept(request: RouterRequest) {
		super.preAccept(request)
	}

	override fun postAccept(response: RouterResponse) {
		super.postAccept(response)
	}

	override fun routerCallback(router: String, result: BaseResult) {
		val json = JSON.toJSONString(result)
		routerCallback(router, json)
	}

	override fun routerCallback(router: String, result: Result<Any?>) {
		routerCallback(router, result.json)
	}

	override fun accept(request: RouterRequest, callback: Callback): Boolean {
		val cb = CompletedCallback(callback) {
			infoMap.remove(request.api)
		}

		val runnable = xRunMap[request.api] ?: return false
		infoMap[request.api] = LegacyRouterInfo(request, cb)

		try {
			// Handler exceptions, including reflective invocation errors, are logged and reported
			// through cb.onFailure, and accept still returns true.
			runnable.run(request, cb)
		} catch (t: Throwable) {
			logWarning(t)
			cb.onFailure(t)
		}

		return true
	}

	final override fun routerCallback(router: String, content: String) {
		val map = JSON.parseObject<MutableMap<String, Any?>>(
			content,
			StringAnyMapReference.type
		)
		// Either ret/code and msg/info are accepted and removed, so {"code":0,"info":"ok","x":1}
		// gives ret 0, msg ok, data {x:1}. With neither ret nor code present, the code is -1 and
		// msg is replaced.
		var ret: Int? = map.remove("ret") as Int?
		if (ret == null) {
			ret = map.remove("code") as Int?
		}
		var msg: String? = map.remove("msg") as String?
		if (msg == null) {
			msg = map.remove("info") as String?
		}
		val code = ret ?: -1
		if (ret == null) {
			msg = "`ret` or `code` not found in response"
		}
		// With no pending request for this router, a request holding only the api name is built
		// and the response is pushed to the game.
		val info = infoMap.remove(router)
		if (info != null) {
			val response = RouterResponse.Builder()
				.ret(code)
				.msg(msg)
				.data(map)
				.request(info.request)
				.build()
			info.callback.onResponse(response)
		} else {
			val request = RouterRequest.Builder().api(router).build()
			val response = RouterResponse.Builder()
				.ret(code)
				.msg(msg)
				.data(map)
				.request(request)
				.build()
			XSdk.pushGame(response)
		}
	}

	private object StringAnyMapReference : TypeReference<Map<String, Any?>>()

	private data class LegacyRouterInfo(
		var request: RouterRequest,
		var callback: Callback
	)

	private class MethodXRouterRunnable(val method: Method, val obj: Any) : XRouterRunnable {
		override fun run(request: RouterRequest, callback: Callback) {
			method(obj, request, callback)
		}
	}
}
