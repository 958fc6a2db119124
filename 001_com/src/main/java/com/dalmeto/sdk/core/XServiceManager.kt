/*
 * Keeps one XService implementation per service interface in a concurrent map and loads missing
 * ones lazily from assets. The asset directory is listed once. A lookup for an unregistered
 * interface searches that listing for a file named after the interface's canonical name and
 * registers each implementation its lines yield. getService returns a dynamic proxy whose handler
 * reads the map on each call, while getServiceOrNull returns the current map entry itself.
 */
package com.dalmeto.sdk.core

import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.core.proxy.ProxyServiceHandler
import com.dalmeto.sdk.core.service.XService
import com.dalmeto.sdk.util.application
import java.io.InputStreamReader
import java.lang.reflect.Proxy
import java.util.concurrent.ConcurrentHashMap

object XServiceManager {

    /**
     * The listing is taken once on first use; if it cannot be read, it stays empty for the life of
     * this object and no service is auto-loaded.
     */
    private val serviceNames: List<String> by lazy {
        val names = try {
            application.assets.list("com/dalmeto/service")?.toList()
        } catch (e: Exception) {
            Clog.d(e.stackTraceToString())
            null
        }
        names ?: emptyList()
    }

    private val serviceMap: ConcurrentHashMap<Class<out XService>, XService> = ConcurrentHashMap()

    @JvmStatic
    fun register(service: XService) {
        // Entries are keyed by interface, so registering a second implementation of the same
        // interface replaces the first.
        serviceMap[getServiceInterface(service::class.java)] = service
    }

    @JvmStatic
    fun unregister(service: XService) {
        serviceMap.remove(getServiceInterface(service::class.java))
    }

    /**
     * Looks up the exact class given, so callers pass the interface resolved by
     * getServiceInterface.
     */
    fun <T : XService> isRegistered(clazz: Class<T>): Boolean {
        return serviceMap.containsKey(clazz)
    }

    @JvmStatic
    fun <T : XService> getService(clazz: Class<T>): T {
        Clog.i("getService $clazz of type ${getServiceInterface(clazz)}")

        getServiceInterface(clazz)
            .also { if (!isRegistered(it)) tryRegisterService(it) }

        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(
            clazz.classLoader,
            arrayOf(clazz),
            ProxyServiceHandler { serviceMap[clazz] }
        ) as T
    }

    @JvmStatic
    fun <T : XService> getServiceOrNull(clazz: Class<T>): T? {
        Clog.i("getService $clazz of type ${getServiceInterface(clazz)}")

        val serviceInterface = getServiceInterface(clazz)
            .also { if (!isRegistered(it)) tryRegisterService(it) }

        @Suppress("UNCHECKED_CAST")
        return serviceMap[serviceInterface] as T?
    }

    inline fun <reified T : XService> getService(): T = getService(T::class.java)
    inline fun <reified T : XService> getServiceOrNull(): T? = getServiceOrNull(T::class.java)

    // looks for an asset named after the service interface and registers the implementations listed in it
    private fun <T : XService> tryRegisterService(clazz: Class<T>) {
        try {

            Clog.i("tryRegisterService $clazz")

            // A negative search result means there is no asset file for this interface, and the
            // method returns without registering anything.
            val serviceName = serviceNames.binarySearch {
                it.compareTo(clazz.canonicalName!!)
            }.takeIf { it >= 0 }?.let {
                serviceNames[it]
            } ?: return

            val defaultAssetsPath = "com/dalmeto/service"

            val path = "$defaultAssetsPath/${serviceName}"

            Clog.i("tryRegisterService path $path")

            application.assets.open(path).use {
                InputStreamReader(it, Charsets.UTF_8).readLines().forEach { line ->
                    parseLine(line, clazz)?.also {
                        register(it)
                        Clog.d("auto load $clazz impl: $it")
                    }
                }
            }

        } catch (e: Exception) {
            // A missing asset, a read error or a parse exception is only logged, which leaves the
            // interface unregistered.
            Clog.d(e.stackTraceToString())
        }
    }

    // the XService interface a class is registered under
    @Suppress("UNCHECKED_CAST")
    private fun <T : XService> getServiceInterface(clazz: Class<T>): Class<out XService> =
        clazz.takeIf { it.isInterface and XService::class.java.isAssignableFrom(it) }
            ?: clazz.interfaces.first { XService::class.java.isAssignableFrom(it) } as Class<out XService>
}
