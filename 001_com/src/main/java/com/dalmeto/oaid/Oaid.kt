/*
 * Holds process-wide settings for reading device identifiers and starts the SDK through a
 * pluggable integration. The factory, logger, cert reader and debug flag are plain mutable fields,
 * but version and needCert are fixed from versionMatchStrategy on first access. init asks the
 * factory for an integration matching that version and passes it a wrapped listener. When the
 * returned code is not a success, init reports lack of support to the caller itself. Any throwable
 * on that path reaches the caller as OaidException.
 */
package com.dalmeto.oaid

import android.content.Context
import com.dalmeto.oaid.impl.DefaultIntegrationFactory
import com.dalmeto.oaid.impl.DefaultVersionStrategy
import com.dalmeto.oaid.internal.PermissionCompatIdentifierListener

object Oaid {

    /**
     * 获取所有类型标识符(oaid, aaid, vaid, ...)
     */
    const val TYPE_ALL: Int = 0

    /**
     * 获取Oaid标识符
     */
    const val TYPE_OAID: Int = 1

    /**
     * 获取Vaid标识符
     */
    const val TYPE_VAID: Int = 2

    /**
     * 获取Aaid标识符
     */
    const val TYPE_AAID: Int = 4

    /**
     * 获取的补充类型的标识符
     *
     * 可以是ALL, OAID, VAID, AAID的组合, 根据标识获取不同的类型的标识符
     *
     * 所以使用`(idType & identifier) == identifier`来判断
     *
     * 例如: 获取oaid
     *
     *  ```
     *  var type = Oaid.TYPE_OAID
     *  var needOaid = (Oaid.type and Oaid.TYPE_OAID) == Oaid.TYPE_OAID
     *  ```
     */
    @JvmStatic
    public var type: Int = TYPE_OAID

    /**
     * Debug log
     */
    @JvmStatic
    public var debuggable: Boolean = false

    /**
     * 日志实现类,默认实现类[OaidLog],如果日志Log时系统默认的[android.util.Log], 可参考[OaidLog]实现其他实现类
     */
    @JvmStatic
    public var logger: ILogger = OaidLog

    /**
     * 证书阅读器
     */
    @JvmStatic
    public var certReader: CertReader? = null

    /**
     * 版本选择策略设置
     */
    @JvmStatic
    public var versionMatchStrategy: VersionStrategy = DefaultVersionStrategy()

    /**
     * 对外抽象接口工厂创建器, 可自定义抽象实现
     */
    @JvmStatic
    public var integrationFactory: Integration.Factory = DefaultIntegrationFactory()

    /**
     * Computed once on first read; assigning versionMatchStrategy after that no longer changes the
     * version used by init or onCreate.
     */
    @JvmStatic
    val version: String by lazy {
        versionMatchStrategy.version
    }

    /**
     * Also cached on first read, so it reflects whichever strategy is set at that moment.
     */
    @JvmStatic
    val needCert: Boolean by lazy {
        versionMatchStrategy.needCert
    }

    @JvmStatic
    @Deprecated("请认真校对oaid接入文档, 确定需要调用该方法")
    fun onCreate(context: Context) {
        try {
            val integration = integrationFactory.create(version)
            integration.onApplicationCreate(context)
        } catch (t: Throwable) {
            // Factory and integration failures alike surface as OaidException wrapping the
            // original throwable.
            throw OaidException(t)
        }
    }

    @JvmStatic
    @Throws(OaidException::class)
    fun init(
        context: Context,
        listener: IdentifierListener,
    ): Int {
        try {
            val integration = integrationFactory.create(version)
            OaidLog.i("oaid version: $version, integration=$integration")
            // The integration receives only the wrapper, built with the same context, never the
            // caller's listener directly.
            val ret = integration.onInitSdk(
                application = context,
                debug = debuggable,
                identifierListener = PermissionCompatIdentifierListener(context, listener)
            )
            val errorCode = ErrorCode.of(ret)
            // On a failure code the caller hears about it at once through the Default supplier,
            // whose isSupported is false and whose identifiers are null.
            if (!errorCode.isSuccess) {
                // 执行失败, 不支持调用
                listener.onSupport(
                    IdSupplier.Default.isSupported,
                    IdSupplier.Default
                )
            }
            OaidLog.i("init return: $errorCode")
            // The raw integer is returned rather than the ErrorCode, so callers can pass it to
            // ErrorCode.of themselves.
            return ret
        } catch (t: Throwable) {
            throw OaidException(t)
        }
    }

    /**
     * Mobile SDK
     *
     * @see [init]
     */
    @JvmStatic
    @Throws(OaidException::class)
    fun initMsa(context: Context, listener: IdentifierListener): Int {
        // A plain alias that behaves exactly like init.
        return init(context, listener)
    }

    /**
     * Device SDK, not supported; always returns 0
     */
    @JvmStatic
    @Throws(OaidException::class)
    fun initDevice(context: Context, listener: IdentifierListener): Int {
        return 0
    }
}
