/*
 * Top-level helpers, exposed to Java as the Apps class, for reaching the process Application and
 * reading package metadata. The application getter returns the instance stored in SdkUtil. Failing
 * that, it reaches the instance by reflection and stores it through SdkUtil.init, so later calls
 * skip the reflection. Context, packageManager, packageName and getPackageInfo all go through that
 * instance, and every version or info property queries the package manager anew. Foreground state
 * and configuration listeners are passed on to internal callback objects.
 */
@file:JvmName("Apps")
@file:JvmMultifileClass

package com.dalmeto.sdk.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.dalmeto.sdk.util.interfaces.OnConfigurationChangedListener
import com.dalmeto.sdk.util.internal.InternalActivityLifecycleCallback
import com.dalmeto.sdk.util.internal.InternalComponentCallbacks

val application: Application
    get() {
        SdkUtil.app?.let { return it }
        // This is the fallback when SdkUtil holds no app yet. currentApplication is static, so
        // invoke treats the class argument as an unused receiver.
        val clz = Class.forName("android.app.ActivityThread")
        val method = clz.getDeclaredMethod("currentApplication")
        val app = method.invoke(clz) as Application
        SdkUtil.init(app)
        return app
    }

val context: Context get() = application

/**
 * 尝试去找访问到 originContext
 * ```
 * var context = component.context
 * val uiContext = context.originContext()
 * if (context !== uiContext) {
 *   context = uiContext
 * }
 * ```
 */
fun Context.originContext(): Context {
    var context: Context = this
    // Unwraps base contexts until it meets an Activity or a non-wrapper. For example, a
    // ContextThemeWrapper around an Activity yields that Activity.
    while (context is ContextWrapper) {
        if (context is Activity) {
            break
        } else {
            context = (context as ContextWrapper).baseContext
        }
    }
    return context
}

val packageManager: PackageManager
    get() = context.packageManager

@JvmOverloads
fun getPackageInfo(flags: Int = 0): PackageInfo {
    return try {
        context.packageManager.getPackageInfo(context.packageName, flags)
    } catch (e: Throwable) {
        // Any failure yields an empty PackageInfo instead of propagating, so version fields keep
        // their defaults.
        PackageInfo()
    }
}

val frontStage: Boolean
    get() = InternalActivityLifecycleCallback.frontStage

val backStage: Boolean
    get() = InternalActivityLifecycleCallback.backStage

val versionName: String?
    get() = getPackageInfo().versionName

val versionCode: Int
    get() = getPackageInfo().versionCode

@Suppress("DEPRECATION")
val longVersionCode: Long
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        getPackageInfo().longVersionCode
    } else {
        getPackageInfo().versionCode.toLong()
    }

val packageName: String
    get() = context.packageName

val appInfo: ApplicationInfo
    get() = getPackageInfo().applicationInfo

fun registerOnConfigurationChangedListener(listener: OnConfigurationChangedListener) {
    InternalComponentCallbacks.registerOnConfigurationChangedListener(listener)
}

fun unregisterOnConfigurationChangedListener(listener: OnConfigurationChangedListener) {
    InternalComponentCallbacks.unregisterOnConfigurationChangedListener(listener)
}
