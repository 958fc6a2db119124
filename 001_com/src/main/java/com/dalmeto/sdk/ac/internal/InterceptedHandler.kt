/*
 * Builds an interface proxy that checks a predicate before every call: if it holds, the call is
 * logged and returns null; otherwise the call goes to an object from the creator.
 */
package com.dalmeto.sdk.ac.internal

import com.dalmeto.sdk.ac.AcManager
import com.dalmeto.sdk.core.proxy.ObjectHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy

class InterceptedHandler(
    private val interceptPrediction: () -> Boolean,
    private val creator: () -> Any?
) : ObjectHandler() {

    override fun actualInvoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
        when {
            interceptPrediction() -> {
                AcManager.d("nothing done for: $method")
                return null
            }

            Modifier.isStatic(method.modifiers) -> method.invoke(null, *(args ?: arrayOf<Any?>()))
        }
        // The creator runs again on every forwarded call, and a null result makes the call return
        // null.
        val actual = creator() ?: return null
        return method.invoke(actual, *(args ?: arrayOf<Any?>()))

    }

    companion object {
        inline fun <reified T> proxy(
            noinline prediction: () -> Boolean,
            noinline creator: () -> Any?
        ): T {
            // T must be an interface, because Proxy.newProxyInstance accepts only interfaces.
            return Proxy.newProxyInstance(
                javaClass.classLoader,
                arrayOf<Class<*>>(T::class.java),
                InterceptedHandler(prediction, creator)
            ) as T
        }
    }
}
