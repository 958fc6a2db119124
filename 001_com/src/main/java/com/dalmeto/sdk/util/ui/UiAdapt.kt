/*
 * Entry points for fitting a Context to a design size. adapt wraps the context in a DesignContext
 * with a WidthAdapter or a custom block and then localizes it, inflate and the setAdaptContentView
 * helpers inflate layouts through such a context, and trim, trimAdapt and widthAdapt apply
 * TrimAdapter or WidthAdapter directly.
 */
@file:JvmName("UiAdapt")

package com.dalmeto.sdk.util.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import com.dalmeto.sdk.util.context.adaptContext
import com.dalmeto.sdk.util.i18n.localize

@Deprecated(message = "legacy design width", replaceWith = ReplaceWith("STD_WIDTH"))
const val BASE_WIDTH = 360

const val STD_WIDTH = 390

const val TRIM_WIDTH = 600

private const val LEGACY_WIDTH = 360




/**
 * 适配上下文尺寸，密度为baseWidth转换。默认ui尺寸宽度为baseWidth dp，自定义ui请使用系统单位设置
 */
fun Context.adapt(baseWidth: Int = BASE_WIDTH): Context {
    // Each call creates a new adapted context; nothing is cached between calls.
    return DesignContext(this, WidthAdapter(baseWidth)).localize()
}

/**
 * @see adapt
 */
fun Context.adapt(): Context = adapt(BASE_WIDTH)

/**
 * 适配上下文尺寸，由adapter自定义适配方式
 */
fun Context.adapt(adapter: (Context) -> Unit): Context = DesignContext(this, object : UiAdapter {
    override fun adapt(base: Context) {
        adapter(base)
    }
}).localize()

/**
 * 适配上下文参数并初始化View
 */
fun Context.inflate(baseWidth: Int, layout: Int): View {
    // With a null parent, the root element's layout_* attributes are not turned into layout
    // params.
    return LayoutInflater.from(adapt(baseWidth)).inflate(layout, null)
}

/**
 * 适配宽度后设置Activity的ContentView
 */
fun Activity.setAdaptContentView(baseWidth: Int, layout: Int) {
    setContentView(inflate(baseWidth, layout))
}

/**
 * 适配宽度后设置Dialog的ContentView
 */
fun Dialog.setAdaptContentView(baseWidth: Int, layout: Int) {
    setContentView(context.inflate(baseWidth, layout))
}

/**
 * 适配宽度后设置Window的ContentView
 */
fun Window.setAdaptContentView(baseWidth: Int, layout: Int) {
    setContentView(context.inflate(baseWidth, layout))
}


/**
 * 适配宽平板或折叠屏, 单位像素尺寸超过600dp，整体比例保持1:1
 */
fun Context.trim(trimDp: Int = TRIM_WIDTH * 2 / 3): Context = adaptContext {
    trimAdapt(this, trimDp)
    this
}

/**
 * @see trim
 */
fun Context.trim(): Context = trim(TRIM_WIDTH * 2 / 3)

/**
 * 对宽屏设备按trimDp进行裁剪适配
 * @see trim
 */
fun trimAdapt(context: Context, trimDp: Int = TRIM_WIDTH * 2 / 3) {
    return TrimAdapter.adapt(context, trimDp)
}

/**
 * @see trim
 */
fun trimAdapt(context: Context) = TrimAdapter.adapt(context)

/**
 * 按宽度适配尺寸
 */
fun widthAdapt(context: Context, widthDp: Int = LEGACY_WIDTH) {
    // Unlike adapt, this changes the given context's own metrics in place rather than returning a
    // new context.
    WidthAdapter.adapt(context, widthDp)
}

/**
 * 按宽度适配尺寸
 */
fun widthAdapt(context: Context) {
    widthAdapt(context, LEGACY_WIDTH)
}
