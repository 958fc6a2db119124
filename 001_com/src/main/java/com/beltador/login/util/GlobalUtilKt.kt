/*
 * Shows result messages as toasts, skipping empty responses and codes 0 and CHECK_CANCEL.
 * loginToast applies the same filter but shows the bundled login-cancel string for code -2.
 */
package com.beltador.login.util

import android.content.Context
import com.beltador.login.R
import com.dalmeto.bfflogin.api.bean.BaseResult
import com.dalmeto.sdk.risk.ErrorCode
import com.dalmeto.sdk.util.Toasts

fun BaseResult<*>?.toast(context: Context) {
    context.responseToast(this?.code, this?.info)
}

fun Context.responseToast(code: Int?, info: String?) {
    // With both values null there is nothing to show, which also covers a null BaseResult passed
    // through toast.
    if (code == null && info == null) {
        return
    }

    when (code) {
        ErrorCode.CHECK_CANCEL.value, 0 -> {
            return
        }
    }
    Toasts.toast(this, info)
}

fun Context.loginToast(code: Int?, info: String?) {
    if (code == null && info == null) {
        return
    }

    when (code) {
        ErrorCode.CHECK_CANCEL.value, 0 -> {
            return
        }
    }
    if (code == -2) {
        Toasts.toast(this, R.string.pc_global_login_cancel)
    } else {
        Toasts.toast(this, info)
    }
}
