/*
 * Extension helpers that show or hide the soft keyboard for an EditText through the
 * InputMethodManager of its context; both return early for a null receiver.
 */
@file:JvmName("ImUtilKt")

package com.dalmeto.sdk.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 获取输入法管理器
 */
val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/**
 * 显示软键盘
 */
fun EditText?.showIm() {
    if (this == null) return
    requestFocus()
    context.inputMethodManager.showSoftInput(this, 0)
}

/**
 * 隐藏软键盘
 */
fun EditText?.hideIm() {
    if (this == null) return
    context.inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}
