/*
 * Produces contexts whose display metrics are rewritten for a design width. The constructor hands
 * UiAdaptContext a block that runs the given UiAdapter on the receiver, logs the resulting metrics
 * and returns that same receiver; the default adapter is WidthAdapter with 360. The companion
 * builds a base context by copying the current metrics, filling in missing size and density
 * values, and installing the copy on a fresh configuration context.
 */
package com.dalmeto.sdk.util.ui

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics

import com.dalmeto.sdk.util.context.UiAdaptContext
import com.dalmeto.sdk.util.internal.UtilLog

open class DesignContext(baseContext: Context, adapter: UiAdapter = WidthAdapter(360)) : UiAdaptContext(
    baseContext,
    {
        adapter.adapt(this)
        UtilLog.d("Adaptive: ${resources.displayMetrics}")
        this
    }
) {

    companion object {

        /**
         * 适配基础参数
         */
        internal fun Context.createBaseUiContext(): Context {
            val origin = getAndCheckMetrics(this)
            return createAdaptContext(this, origin)
        }

        /**
         * 创建新metrics的上下文实例
         */
        private fun createAdaptContext(context: Context, dm: DisplayMetrics): Context {
            val adaptContext = context.createConfigurationContext(context.resources.configuration)
            adaptContext.resources.displayMetrics.setTo(dm)
            return adaptContext
        }

        /**
         * 获取基础metrics，并补全小部分信息
         */
        private fun getAndCheckMetrics(context: Context): DisplayMetrics {
            // Copying into a new DisplayMetrics keeps the fixes below from touching the caller's
            // resources.
            val origin = DisplayMetrics().apply { setTo(context.resources.displayMetrics) }
            UtilLog.i("Metrics origin: ${origin}")

            if (origin.widthPixels <= 0 || origin.heightPixels <= 0) {
                val windowMetrics = context.currentWindowMetrics()
                origin.widthPixels = windowMetrics.width
                origin.heightPixels = windowMetrics.height
                origin.density = windowMetrics.density
                UtilLog.w("Metrics apply: ${windowMetrics}")
            }

            // A missing densityDpi falls back to the stable device density on API 24 and later,
            // and to the system resources' value before that.
            if (origin.densityDpi <= 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    origin.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                } else {
                    origin.densityDpi = Resources.getSystem().displayMetrics.densityDpi
                }
                UtilLog.w("Metrics DensityDpi: ${origin}")
            }

            return origin
        }
    }

}
