/*
 * Configures and builds a BffClient. The mutable Builder collects keys, ids, language, doid, base
 * URL, encryption policy, factories, and named request-parameter and header factories. The client
 * turns that configuration into OkHttp clients, Retrofit instances and service proxies by going
 * through the builder's factories, which are handed the client itself. Service creation without an
 * explicit URL falls back to Builder.baseUrl. Values stored as TypeFactory are evaluated on each
 * read, not once.
 */
package com.dalmeto.sdk.bff

import com.dalmeto.sdk.bff.factories.DefaultHttpClientFactory
import com.dalmeto.sdk.bff.factories.DefaultRetrofitFactory
import com.dalmeto.sdk.bff.internal.DefaultEncryptPolicy

import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * Keeps the very Builder passed in, not a copy. Because build passes this, setters called on that
 * builder afterwards still change this client.
 */
class BffClient(val builder: Builder) {
    /**
     * Returns a clone with its own parameter and header maps, so edits to it leave this client
     * untouched. Factory objects and other fields stay shared.
     */
    fun newBuilder(): Builder = builder.clone()

    /**
     * HttpClient
     */
    fun httpClient(): OkHttpClient {
        // Each call asks the factory again and passes this client, so a factory replaced on the
        // shared builder takes effect on the next call.
        return builder.okHttpClientFactory.create(this)
    }

    /**
     * retrofit
     */
    fun retrofit(baseUrl: String): Retrofit {
        return builder.retrofitFactory.create(baseUrl, this)
    }

    /**
     * Create service with baseUrl
     */
    inline fun <reified T> create(baseUrl: String): T {
        return retrofit(baseUrl).create(T::class.java)
    }

    /**
     * Create service with Builder#baseUrl
     */
    inline fun <reified T> create(): T {
        return create(T::class.java)
    }

    /**
     * Create service
     */
    fun <T> create(baseUrl: String, clazz: Class<T>): T {
        return retrofit(baseUrl).create(clazz)
    }

    /**
     * Create service
     */
    fun <T> create(clazz: Class<T>): T {
        // Throws IllegalArgumentException when baseUrl is null. Otherwise it behaves the same as
        // passing the URL explicitly.
        return create(builder.baseUrl ?: throw IllegalArgumentException("BffClient.Builder#setBaseUrl(String) no invocation"), clazz)
    }

    class Builder : Cloneable {
        /**
         * These defaults stay in use until setOkHttpClientFactory or setRetrofitFactory replaces
         * them.
         */
        var okHttpClientFactory: HttpClientFactory = DefaultHttpClientFactory()
            private set

        var retrofitFactory: RetrofitFactory = DefaultRetrofitFactory()
            private set

        /**
         * Get aesKey
         */
        var aesKey: String? = null
            private set
        /**
         * Get appKey
         */
        var appKey: String? = null
            private set
        /**
         * Get appId
         */
        var appId: String? = null
            private set
        /**
         * Get clientId
         */
        var clientId: String? = null
            private set

        /**
         * Get signType
         */
        var signType: String? = null
            private set

        /**
         * Get doid
         */
        var doid: TypeFactory<out String?>? = null
            private set

        /**
         * Get lang
         */
        var lang: TypeFactory<String>? = null
            private set

        /**
         * Get baseUrl
         */
        var baseUrl: String? = null
            private set

        /**
         * Get EncryptPolicy
         */
        var encryptPolicy: EncryptPolicy = DefaultEncryptPolicy
            private set


        var doidUsage: DoidUsage? = null
            private set


        /**
         * Maps names to factories for request parameters. typeFactoryMap hands out a read-only
         * snapshot, so later adds are not seen by earlier callers.
         */
        private var _params: MutableMap<String, TypeFactory<*>> = mutableMapOf()

        /**
         * Get request parameters
         */
        val typeFactoryMap: Map<String, TypeFactory<*>> get() = _params.toMap()


        /**
         * Declared internal, so other code in this module may change headers without the setters.
         * headers returns a copy, as typeFactoryMap does.
         */
        internal var _headers: MutableMap<String, TypeFactory<*>> = mutableMapOf()
        /**
         * Get headers
         */
        val headers: Map<String, TypeFactory<*>> get() = _headers.toMap()

        /**
         * Set okHttpClientFactory
         */
        fun setOkHttpClientFactory(okHttpClientFactory: HttpClientFactory) = apply {
            this.okHttpClientFactory = okHttpClientFactory
        }

        /**
         * Set retrofitFactory
         */
        fun setRetrofitFactory(retrofitFactory: RetrofitFactory) = apply {
            this.retrofitFactory = retrofitFactory
        }

        /**
         * Set baseUrl
         */
        fun setBaseUrl(baseUrl: String?) = apply {
            this.baseUrl = baseUrl
        }

        /**
         * Set aesKey
         */
        fun setAesKey(aesKey: String?) = apply {
            this.aesKey = aesKey
        }

        /**
         * Set appKey
         */
        fun setAppKey(appKey: String?) = apply {
            this.appKey = appKey
        }

        /**
         * Set appId
         */
        fun setAppId(appId: String?) = apply {
            this.appId = appId
        }

        /**
         * Set clientId
         */
        fun setClientId(clientId: String?) = apply {
            this.clientId = clientId
        }

        /**
         * Set signType
         */
        fun setSignType(signType: String?) = apply {
            this.signType = signType
        }

        /**
         * Set doid
         */
        fun setDoid(doid: String) = setDoid(doid.toTypeFactory())

        /**
         * Set doid
         */
        fun setDoid(doid: TypeFactory<out String?>) = apply {
            this.doid = doid
        }

        /**
         * Set lang
         */
        fun setLang(lang: String?) = setLang(lang?.toTypeFactory())

        /**
         * Set lang
         */
        fun setLang(lang: TypeFactory<String>?) = apply {
            this.lang = lang
        }

        /**
         * Set EncryptPolicy
         */
        fun setEncryptPolicy(encryptPolicy: EncryptPolicy) = apply {
            this.encryptPolicy = encryptPolicy
        }

        /**
         * Set doid usage
         */
        fun setDoidUsage(doidUsage: DoidUsage) = apply {
            this.doidUsage = doidUsage
        }

        /**
         * Add request parameters
         */
        fun <T> addRequestParameter(name: String, factory: TypeFactory<T>) = apply {
            // A repeated name replaces the earlier factory.
            _params[name] = factory
        }

        /**
         * Add request parameters
         */
        fun <T> addRequestParameter(name: String, value: T) = addRequestParameter(name, FixedValueFactory(value))

        /**
         * Add request parameters
         */
        fun addRequestParameter(parameters: Map<String, TypeFactory<*>>) = apply {
            // Entries in parameters overwrite existing ones of the same name.
            _params.putAll(parameters)
        }

        /**
         * Get request parameter
         */
        fun getRequestParameter(name: String): Any? {
            // Runs the stored factory each time, so a lambda factory may give a new value per
            // call. An unknown name gives null.
            return _params[name]?.create()
        }

        /**
         * Add header
         */
        fun <T> addHeader(name: String, value: T) = apply {
            // A value that already is a TypeFactory is stored as it is, and anything else is
            // wrapped in FixedValueFactory. The same name replaces the old header.
            _headers[name] = value.toTypeFactory2()
        }

        /**
         * Add headers
         */
        fun addHeader(headers: Map<String, TypeFactory<*>>) = apply {
            _headers.putAll(headers)
        }

        /**
         * Get header
         */
        fun getHeader(name: String): Any? {
            // Works like getRequestParameter: evaluated on each call, and null for an unknown
            // name.
            return _headers[name]?.create()
        }

        /**
         * super.clone copies fields shallowly, so both maps are copied again below to keep adds on
         * the clone from reaching the original.
         */
        public override fun clone(): Builder {
            return (super.clone() as Builder)
                .apply {
                    _params = _params.toMutableMap()
                    _headers = _headers.toMutableMap()
                }
        }

        fun build(): BffClient = BffClient(this)
    }

}
