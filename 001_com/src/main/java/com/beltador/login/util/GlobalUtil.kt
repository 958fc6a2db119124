/*
 * Shows server results as toasts, fills a verification code field from a result, and builds
 * resource-adapted contexts. The toast helpers skip null pairs, success (0) and user cancel.
 * uiAdapt and ofNewConfig both chain transforms on ResTransformer.Default before creating the
 * adapted context.
 */
package com.beltador.login.util

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import com.beltador.login.R
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.bfflogin.api.bean.SendCodeResult
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.util.getScreenHeight
import com.dalmeto.sdk.util.getScreenWidth
import com.dalmeto.sdk.util.originContext
import com.dalmeto.sdk.util.toast
import com.dalmeto.sdk.util.internal.UtilLog
import com.dalmeto.sdk.util.ui.DisplayMetricsProxy
import com.dalmeto.sdk.util.ui.ResTransformer
import com.dalmeto.sdk.util.ui.adaptShortEdge
import com.dalmeto.sdk.util.ui.createAdaptContext
import com.dalmeto.sdk.util.ui.createAdaptContextOnOrigin
import com.dalmeto.sdk.util.ui.localize
import com.dalmeto.sdk.util.ui.minAspectRatio
import com.dalmeto.sdk.util.widget.XEditLayout

internal fun Context.responseToast(code: Int?, info: String?) {
    // A null code with non-null info still toasts the info.
    if (code == null && info == null) {
        return
    }

    // success and user cancel show nothing
    if (code == ErrorCode.CHECK_CANCEL.value || code == 0) {
        return
    }
    toast(info)
}

internal fun Context.loginToast(code: Int?, info: String?) {
    if (code == null && info == null) {
        return
    }

    if (code == ErrorCode.CHECK_CANCEL.value || code == 0) {
        return
    }
    // loginToast alone turns -2 into the localized cancel message instead of showing info.
    if (code == -2) {
        toast(R.string.pc_global_login_cancel)
    } else {
        toast(info)
    }
}

internal fun BaseResult<*>?.toast(context: Context) {
    context.responseToast(this?.code, this?.info)
}

internal fun mockCaptcha(layout: XEditLayout, result: BaseResult<SendCodeResult>?) {
    // The field is filled only when the result carries data.code. Otherwise the layout is left
    // unchanged.
    result?.data?.code?.let { code ->
        layout.text = code
    }
}

internal fun Context.uiAdapt(): Context {
    return ResTransformer.Default
        .onAcceptTransform { origin ->
            UtilLog.i("TRANSFORM:  [on $origin]")
            // Supplies this context's resources to the chain, which then applies a 16:9 minimum
            // aspect ratio, adaptShortEdge(390) and localization.
            this@uiAdapt.resources
        }
        .minAspectRatio(16, 9)
        .adaptShortEdge(390)
        .localize()
        .createAdaptContext(originContext())
}

internal fun Context.ofNewConfig(newConfig: Configuration): Context {
    return ResTransformer.Default.onAcceptTransform { origin ->
        UtilLog.i("TRANSFORM:  [on $origin]")
        val resources = origin.resources
        // The new configuration is copied in by the first transform, so the second one works on
        // resources that already carry it.
        resources.configuration.setTo(newConfig)
        resources
    }.onAcceptTransform { origin ->
        UtilLog.i("TRANSFORM:  [on $origin]")
        val resources = origin.resources
        DisplayMetricsProxy.from(resources.displayMetrics).apply {
            widthPixels = getScreenWidth(newConfig)
            heightPixels = getScreenHeight(newConfig)
            densityDpi = newConfig.densityDpi
            // Density is dpi divided by the 160 baseline, so 480 dpi gives 3.0.
            density = newConfig.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()
            noncompatWidthPixels = widthPixels
            noncompatHeightPixels = heightPixels
            // Writes the adjusted metrics back into the resources' own display metrics. The
            // noncompat sizes mirror the new pixel sizes.
            setTo(resources.displayMetrics)
        }
        resources
    }.createAdaptContextOnOrigin(this)
}
