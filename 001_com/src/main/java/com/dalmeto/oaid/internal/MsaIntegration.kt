/*
 * Links the game's IdentifierListener to the listener interface that each MSA SDK version defines,
 * looking every SDK class up by name at run time. onInitSdk returns the SDK's own InitSdk code, or
 * an ErrorCode code when the certificate step fails or InitSdk returns null. The four version
 * objects differ only in that interface name. The answer reaches the game's listener from inside a
 * dynamic proxy, on whatever thread the SDK calls it.
 */
package com.dalmeto.oaid.internal

import android.content.Context
import com.dalmeto.oaid.ErrorCode
import com.dalmeto.oaid.IdSupplier
import com.dalmeto.oaid.IdentifierListener
import com.dalmeto.oaid.Integration
import com.dalmeto.oaid.Oaid
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * Starts the MSA SDK by reflection: certificate first where the version needs one, then
 * MdidSdkHelper.InitSdk with a listener of the SDK's own interface [listenerClass], whose answer
 * reaches [IdentifierListener] with the SDK's supplier seen as [IdSupplier].
 */
internal abstract class MsaIntegration(private val listenerClass: String) : Integration {

    /**
     * A getter, so Class.forName runs again on each access and throws ClassNotFoundException if
     * the SDK class is absent.
     */
    private val helper get() = Class.forName("com.bun.miitmdid.core.MdidSdkHelper")

    override fun onInitSdk(application: Context, debug: Boolean, identifierListener: IdentifierListener): Int {
        if (Oaid.needCert) {
            // Without a reader the certificate cannot be loaded, so init stops with
            // ERROR_CERT_READER before calling the SDK.
            val reader = Oaid.certReader ?: return ErrorCode.ERROR_CERT_READER.code
            val cert = reader.read(application)
            val ok = helper.getMethod("InitCert", Context::class.java, String::class.java).invoke(null, application, cert)
            // Comparing with true also rejects a null or non-Boolean return as a failure.
            if (ok != true) {
                return ErrorCode.ERROR_CERT_FAIL.code
            }
        }
        val sdkListener = Class.forName(listenerClass)
        // One handler serves every method of the SDK listener; it returns null for each one.
        val handler = InvocationHandler { proxy, method, args ->
            if (method.declaringClass == Any::class.java) {
                // Object methods such as equals, hashCode and toString called on the proxy run on
                // this integration object instead.
                return@InvocationHandler method.invoke(this, *(args ?: arrayOf()))
            }
            // Older versions answer OnSupport(boolean, IdSupplier), newer ones onSupport(IdSupplier).
            if (method.name.equals("onSupport", ignoreCase = true) && args != null && args.isNotEmpty()) {
                // The supplier is the last argument in both call shapes; a null one becomes
                // IdSupplier.Default.
                val real = args.last()
                val supplier: IdSupplier = if (real == null) IdSupplier.Default else Proxy.newProxyInstance(
                    IdSupplier::class.java.classLoader, arrayOf(IdSupplier::class.java), IdSupplierInvocationHandler(real)
                ) as IdSupplier
                // With two arguments the first is the support flag; with one, the flag is read
                // from the wrapped supplier.
                val support = if (args.size > 1) args[0] as Boolean else supplier.isSupported
                identifierListener.onSupport(support, supplier)
            }
            null
        }
        val listener = Proxy.newProxyInstance(sdkListener.classLoader, arrayOf(sdkListener), handler)
        val ret = helper.getMethod("InitSdk", Context::class.java, Boolean::class.javaPrimitiveType, sdkListener)
            .invoke(null, application, debug, listener)
        // A null return maps to ERROR_UNBOXING.
        return (ret as Int?) ?: ErrorCode.ERROR_UNBOXING.code
    }

    override fun toString(): String = javaClass.simpleName
}

/**
 * V1009 and V1013 use the same listener interface name.
 */
internal object IntegrationV1009 : MsaIntegration("com.bun.miitmdid.core.IIdentifierListener")

internal object IntegrationV1013 : MsaIntegration("com.bun.miitmdid.core.IIdentifierListener")

internal object IntegrationV1022 : MsaIntegration("com.bun.supplier.IIdentifierListener")

internal object IntegrationV2000 : MsaIntegration("com.bun.miitmdid.interfaces.IIdentifierListener")
