package com.dalmeto.sdk.util.ui

import android.content.Context

// 对给定的 Context 进行 UI 尺寸适配
interface UiAdapter {
    /**
     * Changes the given Context in place; nothing is returned.
     */
    fun adapt(base: Context)
}
