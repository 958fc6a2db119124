@file:JvmName("Apps")
@file:JvmMultifileClass

package com.dalmeto.sdk.util

import android.app.Activity
import com.dalmeto.sdk.util.interfaces.OnStageChangedListener
import com.dalmeto.sdk.util.internal.InternalActivityLifecycleCallback
import java.lang.ref.WeakReference

/**
 * 获取顶部[Activity]，如果没有找到，则会出现null
 */
val topActivity: Activity?
    get() = InternalActivityLifecycleCallback.topActivity

/**
 * 同[topActivity]
 */
val activity: Activity?
    get() = topActivity

/**
 * 所有Activities弱引用列表
 */
val activityReferences: List<WeakReference<out Activity>>
    get() = InternalActivityLifecycleCallback.references.toList()

/**
 * 跟踪活动生命周期，或可获取最后显示的[Activity]
 */
fun registerOnStageChangedListener(listener: OnStageChangedListener) =
    InternalActivityLifecycleCallback.registerOnStageChangedListener(listener)

/**
 * 解除注册活动生命周期监听器
 * @see registerOnStageChangedListener
 */
fun unregisterOnStageChangedListener(listener: OnStageChangedListener) =
    InternalActivityLifecycleCallback.unregisterOnStageChangedListener(listener)
