/*
 * Keeps a process-wide registry of service loaders and hands out one cached instance per interface
 * type or per path. Every lookup goes through getOrLoad, which first runs checkAndInit to register
 * the asset-backed loaders. It then takes the first loader whose condition matches, loads it once
 * and caches the result under both its path and its type. The getOrDefault overloads fall back to
 * a notNullInstance proxy when nothing is found, and findImpl returns the impls of the matching
 * loader.
 */
package com.dalmeto.sdk.core

import android.app.Application
import com.dalmeto.sdk.core.api.IActivityCallback
import com.dalmeto.sdk.core.api.IApplicationCallback
import com.dalmeto.sdk.core.api.IRouter
import com.dalmeto.sdk.core.api.XSpiLoader
import com.dalmeto.sdk.core.ecxeption.SdkIllegalParameterException
import com.dalmeto.sdk.core.internal.AssetsLoader
import com.dalmeto.sdk.core.internal.Clog
import com.dalmeto.sdk.util.application
import com.dalmeto.sdk.util.SdkUtil

object XSpi {
    const val SPI_LOADER = "com/dalmeto/spiloader"
    const val SPI_APPLICATION = "com/dalmeto/application"
    const val SPI_ACTIVITY = "com/dalmeto/activity"
    const val SPI_SERVICE = "com/dalmeto/service"
    const val SPI_INTERFACES = "com/dalmeto/interfaces"
    const val SPI_ROUTER = "com/dalmeto/router"
    /**
     * Each SpiInfo is stored here and in spiClassMap, so a hit under either key returns the same
     * instance.
     */
    private val spiMap = HashMap<String, SpiInfo>()
    private val spiClassMap = HashMap<Class<*>, SpiInfo>()
    private val loaders = ArrayList<XSpiLoader<*>>()
    private var initialized = false

    private data class SpiInfo(
        var path: String,
        var type: Class<*>? = null,
        var proxy: Any? = null
    )

    @Synchronized
    @JvmStatic
    private fun getOrLoad(condition: XSpiLoader<*>.() -> Boolean): Any? {
        checkAndInit(application)
        /**
         * Loaders are tried in registration order, so when two loaders match, the earlier one
         * always wins; with no match, null is returned and nothing is cached.
         */
        val spiLoader = loaders.firstOrNull(condition) ?: return null
        val type = spiLoader.type
        val path = spiLoader.path
        checkInterface(type)
        /**
         * A cached entry is returned even when its proxy is null, so a loader whose load gave null
         * is not tried again.
         */
        val spiInfo = spiMap[path] ?: spiClassMap[type]
        if (spiInfo != null) {
            return spiInfo.proxy
        }

        val interfaceInstance = spiLoader.load(application)
        Clog.d("load from ${spiLoader}")

        val info = SpiInfo(path, type, interfaceInstance)
        spiMap[path] = info
        spiClassMap[type] = info
        return interfaceInstance
    }

    @Synchronized
    @JvmStatic
    fun checkAndInit(app: Application) {
        if (!initialized) {
            // This clear drops any loader registered before the first call, so registerSpiLoader
            // only takes effect after initialization.
            loaders.clear()
            val spiSpiLoader = AssetsLoader.create(SPI_LOADER, XSpiLoader::class.java).load(app) as XSpiLoader<*>?
            spiSpiLoader?.load(app)
            registerSpiLoader(
                AssetsLoader.create(SPI_APPLICATION, IApplicationCallback::class.java)
            )
            registerSpiLoader(
                AssetsLoader.create(SPI_ACTIVITY, IActivityCallback::class.java)
            )
            registerSpiLoader(
                AssetsLoader.create(SPI_ROUTER, IRouter::class.java)
            )
            initialized = true
        }
        // This part runs on every call, not just the first, so SdkUtil setup and the XSdk check
        // happen after the loaders are ready.
        if(SdkUtil.app == null) {
            SdkUtil.init(app)
        }
        XSdk.checkApplicationInitialized(app)
    }

    @JvmStatic
    fun registerSpiLoader(loader: XSpiLoader<*>) {
        loaders.add(loader)
    }

    @JvmStatic
    fun <T> get(path: String): T? {
        return getOrLoad { this.path == path } as T?
    }

    @JvmStatic
    fun <T> get(clazz: Class<T>): T? {
        checkInterface(clazz)
        return getOrLoad { this.type == clazz } as T?
    }

    @JvmStatic
    fun <T> getOrDefault(clazz: Class<T>): T {
        return getOrDefault(clazz, clazz.notNullInstance())
    }

    @JvmStatic
    fun <T> getOrDefault(clazz: Class<T>, def: T): T {
        return get(clazz) ?: def
    }

    inline fun <reified T:Any> getOrDefault() : T {
        return getOrDefault(T::class.java)
    }

    @JvmStatic
    fun <T> getOrDefault(path: String, clazz: Class<T>): T {
        return getOrDefault(path, clazz, clazz.notNullInstance())
    }

    @JvmStatic
    fun <T> getOrDefault(path: String, clazz: Class<T>, def: T): T {
        // Only path drives the lookup: clazz is not used to check the found instance, and the cast
        // to T is unchecked.
        return get(path) ?: def
    }

    inline fun <reified T:Any> getOrDefault(path: String, def: T = T::class.java.notNullInstance()) : T {
        return getOrDefault(path, T::class.java, def)
    }

    @JvmStatic
    fun <T> findImpl(clazz: Class<T>): Collection<T> {
        checkInterface(clazz)
        return findImpl { this.type == clazz }
    }

    @JvmStatic
    fun <T> findImpl(path: String): Collection<T> {
        return findImpl { this.path == path }
    }

    @JvmStatic
    fun <T> findImpl(condition: XSpiLoader<*>.() -> Boolean): Collection<T> {
        // Called for its side effects: it initializes the registry and makes sure the matching
        // loader has been loaded once before its impls are read.
        getOrLoad(condition)
        val spi: XSpiLoader<T>? = loaders.firstOrNull(condition) as? XSpiLoader<T>
        return (spi?.impls) ?: emptyList()
    }

    private fun <T> checkInterface(serviceType: Class<T>) {
        if (!serviceType.isInterface)
            throw SdkIllegalParameterException("service type must be interface: $serviceType")
    }
}
