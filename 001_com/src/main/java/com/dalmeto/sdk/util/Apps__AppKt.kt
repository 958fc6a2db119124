/*
 * Top-level accessors for the app's Application, context, package manager, package and version
 * details, plus forwarding of lifecycle state and configuration listeners to internal callback
 * objects. The application getter returns SdkUtil.app when it is set. Otherwise it calls
 * ActivityThread.currentApplication() by reflection and passes the result to SdkUtil.init, so
 * every context-based accessor here goes through that path. Version and app info all come from
 * getPackageInfo, which returns an empty PackageInfo on any failure.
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

/**
 * 获取应用程序实例全局上下文
 * - 若不存在，则通过`ActivityThread.currentApplication()`获取并初始化
 */
val application: Application
    get() = if (SdkUtil.app != null) SdkUtil.app!!
    else (Class.forName("android.app.ActivityThread")
        .let { it.getDeclaredMethod("currentApplication").invoke(it) } as Application)
        .apply { SdkUtil.init(this) }

/**
 * 获取上下文
 * - 等价于[application]
 * @see application
 */
val context: Context
    get() = application

/**
 * 递归查询最原始[Context]，遇到[Activity]时直接返回
 */
fun Context.originContext(): Context {
    var ctx: Context = this
    // Unwraps baseContext one layer at a time. An Activity is itself a ContextWrapper, so it is
    // returned as soon as it is reached instead of being unwrapped further.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        else ctx = ctx.baseContext
    }
    return ctx
}

/**
 * 包管理器
 */
val packageManager: PackageManager
    get() = context.packageManager

/**
 * 获取包信息
 * - 获取失败时返回空的[PackageInfo]
 */
@JvmOverloads
fun getPackageInfo(flags: Int = 0): PackageInfo {
    return try {
        @Suppress("DEPRECATION")
        context.packageManager.getPackageInfo(context.packageName, flags)
    } catch (ex: Throwable) {
        // Any Throwable yields a blank PackageInfo, so callers such as versionName get its default
        // field values rather than an exception.
        PackageInfo()
    }
}

/**
 * 当前应用是否处于前台活动中
 */
val frontStage: Boolean
    get() = InternalActivityLifecycleCallback.frontStage

/**
 * 当前应用是否处于后台中
 */
val backStage: Boolean
    get() = InternalActivityLifecycleCallback.backStage

/**
 * 应用版本名称
 */
val versionName: String?
    get() = getPackageInfo().versionName

/**
 * 应用版本号
 */
val versionCode: Int
    get() = getPackageInfo().versionCode

/**
 * 应用版本号-大号[Long]
 */
val longVersionCode: Long
    get() = getPackageInfo().run {
        // longVersionCode exists only from API 28 (P); older devices widen the int versionCode
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) longVersionCode
        else versionCode.toLong()
    }

/**
 * 应用包名
 */
val packageName: String
    get() = context.packageName

/**
 * 应用信息
 */
val appInfo: ApplicationInfo
    get() = getPackageInfo().applicationInfo

/**
 * 跟踪应用程序配置改变
 */
fun registerOnConfigurationChangedListener(listener: OnConfigurationChangedListener) =
    InternalComponentCallbacks.registerOnConfigurationChangedListener(listener)

/**
 * 解除注册[OnConfigurationChangedListener]
 */
fun unregisterOnConfigurationChangedListener(listener: OnConfigurationChangedListener) =
    InternalComponentCallbacks.unregisterOnConfigurationChangedListener(listener)
