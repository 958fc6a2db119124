/*
 * Turns text entries into instances and wraps objects in dynamic proxies. parseLine cleans a line
 * with parseText and instantiates the class it names, while asCollection and notNullInstance build
 * java.lang.reflect.Proxy objects that forward calls to a handler.
 */
@file:JvmName("XSpiUtil")

package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.core.proxy.InterfacesHandler
import com.dalmeto.sdk.core.proxy.NotNullHandler
import java.lang.reflect.Proxy

/**
 * @throws SdkException
 */
@Throws(SdkException::class)
fun <T> parseLine(str: String?, type: Class<out T>): T? {
    // For example, "  a.B  " becomes "a.B", and a blank line or "# a.B" gives null.
    val line = parseText(str) ?: return null
    try {
        val clazz = Class.forName(line)
        // 枚举
        if (clazz.isEnum) {
            // An enum with members A and B yields A, with a warning about the rest.
            val enumArray = clazz.enumConstants
            if (enumArray.isEmpty()) {
                throw SdkException("enum class $clazz at least declared member")
            }
            if (enumArray.size > 1) {
                Clog.w("$clazz members: ${enumArray.joinToString(",")}, only ${enumArray[0]} applied")
            }
            return enumArray[0] as T
        }
        if (!type.isAssignableFrom(clazz)) {
            throw ClassCastException("$type unAssignableFrom $clazz")
        }
        // Needs a declared no-arg constructor, which is made accessible so that a private one
        // works too.
        val constructor = clazz.getDeclaredConstructor()
        constructor.isAccessible = true
        return constructor.newInstance() as T //类实例对象
    } catch (e: Throwable) {
        // Every failure, including the exceptions thrown above, is wrapped in a new SdkException.
        throw SdkException(e.message, e)
    }
}

fun parseText(line: String?): String? {
    if (line == null) {
        return null
    }
    val str = line.trim()
    return if (str.isEmpty() || str.startsWith("#")) {
        null
    } else str
}

fun <T> asCollection(c: Collection<T>, type: Class<out T>): T {
    return Proxy.newProxyInstance(
            type.classLoader,
            arrayOf<Class<*>?>(type),
            InterfacesHandler(c)
    ) as T
}

fun <T> notNullInstance(obj: T?, type: Class<out T>): T {
    return Proxy.newProxyInstance(
        type.classLoader,
        arrayOf<Class<*>?>(type),
        NotNullHandler(obj)
    ) as T
}

fun <T> Class<T>.notNullInstance(): T {
    return notNullInstance(null, this)
}
