/*
 * Tags integers as Dp, Px or Sp dimensions and converts dp or sp values to pixels using the
 * display metrics of a Context, Dialog or Window.
 */
package com.dalmeto.sdk.util.ui

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.Window

// 转换为像素
val Int.dp: Dimen get() = Dimen.Dp(this)

// 已经是像素
val Int.px: Dimen get() = Dimen.Px(this)

// 是字体的大小
val Int.sp: Dimen get() = Dimen.Sp(this)

/**
 * The result is truncated, so 3 at density 2.625 gives 7.875, returned as 7.
 */
fun Context.dp(value: Int) = (value * resources.displayMetrics.density).toInt()

fun Dialog.dp(value: Int) = context.dp(value)

fun Window.dp(value: Int) = context.dp(value)

fun Context.sp(value: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
