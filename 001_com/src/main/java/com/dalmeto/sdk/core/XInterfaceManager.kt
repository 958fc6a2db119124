/*
 * Finds implementation classes listed as text lines and hands out instances of them per interface.
 * On first use, checkInit pulls every line from lineTextEmitter, loads each named class and keeps
 * the concrete, non-inner ones in classes. getInstances then filters that set by assignability to
 * the requested type and caches the matches in a soft-referenced map. It turns each match into
 * instances: all constants for enums, a static final INSTANCE field for singletons, otherwise a
 * public no-arg constructor.
 */
package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.core.internal.InterfacesEmitterDelegate
import java.lang.Class.forName
import java.lang.ref.SoftReference
import java.lang.reflect.Modifier
import java.lang.reflect.Modifier.isAbstract
import java.lang.reflect.Modifier.isStatic
import java.util.LinkedHashMap
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue

internal object XInterfaceManager {
    internal lateinit var classes: Queue<Class<*>> //线程安全 有界队列 最多加入200个class实现类

    /**
     * 逐行提供文本的来源，每行文本一般是一个实现类的类名
     */
    internal var lineTextEmitter: LineTextEmitter by InterfacesEmitterDelegate()

    /**
     * The GC may clear this map under memory pressure; getInstances then rebuilds it, so clearing
     * it just forces a rescan of classes.
     */
    @Suppress("UNCHECKED_CAST")
    private var cache = SoftReference< //软引用的一个map<接口class,接口对应实现的class>
        MutableMap<Class<*>, MutableList<Class<*>>>
    >(LinkedHashMap())

    /**
     * 获取接口的实现类Class对应的instance
     */
    @JvmStatic
    fun <T : Any?> getInstances(type: Class<T>): List<T> {
        checkInit()
        val results = ArrayList<T>()
        val cacheRefs = cache.get() ?: LinkedHashMap<Class<*>, MutableList<Class<*>>>().also {
            cache = SoftReference(it)
        }
        // Matches include the type itself and its subtypes; an empty list is cached too, so later
        // calls skip the scan.
        val cacheList = cacheRefs[type] ?: ArrayList<Class<*>>().also {
            // 在 全部的class集合中查找属于 接口实现类
            it.addAll(classes.filter { type.isAssignableFrom(it) })
            cacheRefs[type] = it
        }
        for (clazz in cacheList) {
            if (clazz.isEnum) {
                // 枚举获取方式
                clazz.enumConstants?.let { results.addAll(it as Array<out T>) }
                continue
            }
            val instance: Any? =
                try {
                    // single instance
                    val field = clazz.getField("INSTANCE")
                    val fieldType = field.type // 获取目标成员变量的类型，例如：public static final NoImplService INSTANCE = new NoImplService();
                    // Requires the field type to be the class or a subtype, as with a Kotlin
                    // object's INSTANCE.
                    if (clazz.isAssignableFrom(fieldType)) {
                        if (Modifier.isStatic(field.modifiers) && Modifier.isFinal(field.modifiers)) {
                            field.isAccessible = true
                            field.get(null)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } catch (ignore: NoSuchFieldException) {
                    null
                } catch (e: Throwable) {
                    Clog.w(null, e)
                    null
                }
            if (instance != null && clazz.isInstance(instance)) {
                results.add(instance as T)
                continue
            }
            // Throws NoSuchMethodException, uncaught here, when the class has no public no-arg
            // constructor.
            val declaredConstructor = clazz.getConstructor()
            declaredConstructor.isAccessible = true
            // 通过构造器new 实例化 获取到实例
            results.add(declaredConstructor.newInstance() as T)
        }
        return results.toList()
    }

    @JvmStatic
    @Synchronized
    private fun checkInit() {
        // 检查SPI初始化，必要的情况下执行初始化：
        if (!::classes.isInitialized) {
            // Capacity 200: a further add throws IllegalStateException, which the catch below
            // wraps in SdkException.
            val loaded = ArrayBlockingQueue<Class<*>>(200)
            lineTextEmitter.emit(LineTextReceiver { lineNumber, lineText, fileName ->
                val className = parseText(lineText) ?: return@LineTextReceiver
                try {
                    val clazz = forName(className)
                    when {
                        isAbstract(clazz.modifiers) -> Clog.w(
                            "$fileName:$lineNumber $lineText is abstract, can't be instantiated"
                        )

                        clazz.enclosingClass != null && !isStatic(clazz.modifiers) -> Clog.w(
                            "$fileName:$lineNumber $lineText is inner class, it must be static"
                        )

                        else -> loaded.add(clazz)
                    }
                } catch (e: Throwable) {
                    throw SdkException(e.message, e)
                }
            })
            // Assigned only after the whole emit succeeds, so a failed load leaves classes
            // uninitialized and the next call retries.
            classes = loaded
        }
    }
}
