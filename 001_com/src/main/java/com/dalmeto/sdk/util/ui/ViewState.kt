package com.dalmeto.sdk.util.ui

import android.view.View

/**
 * 组件内的状态管理器
 */
interface ViewState {
    /**
     * 协程的响应组件
     */
    val view: View? get() = null

    /**
     * 状态变化
     */
    fun onStateChanged()
}
