/*
 * Links observable state holders to ViewState.onStateChanged: each remember function wraps a value
 * in an observable whose change callback calls dispatchStateChanged, which posts onStateChanged to
 * the main thread in the scope of the state's view.
 */
@file:JvmName("ViewStateKt")

package com.dalmeto.sdk.util.ui

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window

import com.dalmeto.sdk.util.co.viewScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 记忆可观测的状态变化，onStateChange将在主线程响应
 */
fun <T> ViewState.rememberState(value: T): ValueObservable<T> {
    return ValueObservable<T>(value, onValueChanged = { dispatchStateChanged() })
}

/**
 * 记忆强制更新的状态变化，onStateChange将在主线程响应
 */
fun <T> ViewState.rememberAlways(value: T): IValueObservable<T> {
    return ForceUpdateObservable(value, onChanged = { dispatchStateChanged() })
}

/**
 * 记忆可观测的状态变化，onStateChange将在主线程响应
 */
fun <T> ViewState.rememberState(block: () -> T): IValueObservable<T> {
    return LazyValueObservable(lazy(block), onChanged = { dispatchStateChanged() })
}

/**
 * 派发状态变化。开发侧一般通过[rememberState]等函数进行状态变化监听。
 *
 * 变化触发时将在UI线程响应[ViewState.onStateChanged]
 */
internal fun ViewState.dispatchStateChanged() {
    // When no view is given, the receiver itself is used if it is a View, and the window's decor
    // view is used if it is a Dialog, Activity or Window.
    val view = view ?: run {
        when (this) {
            is View -> this
            is Dialog -> this.window?.decorView
            is Activity -> this.window?.decorView
            is Window -> this.decorView
            else -> null
        }
    }

    (view?.viewScope ?: GlobalScope).launch(Dispatchers.Main) {
        // Each dispatch launches its own coroutine, and when no view is found that coroutine runs
        // in GlobalScope.
        onStateChanged()
    }
}
