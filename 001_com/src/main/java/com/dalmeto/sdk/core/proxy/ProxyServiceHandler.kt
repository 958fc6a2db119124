/*
 * Forwards reflective calls received through ObjectHandler: static methods run without a receiver,
 * and instance methods run on an object produced by creator.
 */
package com.dalmeto.sdk.core.proxy

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier

class ProxyServiceHandler(private val creator: () -> Any?) : ObjectHandler() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun actualInvoke(proxy: Any?, method: Method, args: Array<Any>?): Any? {
        if (Modifier.isStatic(method.modifiers)) {
            return method.invoke(null, *(args ?: emptyArray()))
        }
        // creator runs again on every call, and a null result skips the method and returns null.
        return creator.invoke()?.let { method.invoke(it, *(args ?: emptyArray())) }
    }
}
