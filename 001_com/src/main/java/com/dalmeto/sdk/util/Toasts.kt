/*
 * Shows toasts from any Context, View, Dialog or Window. The receiver overloads forward to one of
 * two Context workers, one taking text or a string resource and one taking a ready view. Both
 * workers run inside mainScope, cancel the toast held in currentToast, store the new one there and
 * show it, so a new toast replaces the previous one instead of queuing.
 */
@file:JvmName("Toasts")

package com.dalmeto.sdk.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.StringRes

import com.dalmeto.sdk.util.co.mainScope
import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.sdk.util.ui.Dimen
import com.dalmeto.sdk.util.ui.dp
import com.dalmeto.sdk.util.ui.sp

@Volatile
private var currentToast: Toast? = null

fun Context.toast(message: CharSequence?) = toast(content = message)

fun Context.toast(@StringRes res: Int) = toast(content = res)

fun View.toast(message: CharSequence?) = context.toast(message)

fun View.toast(@StringRes res: Int) = context.toast(res)

fun Dialog.toast(message: CharSequence?) = context.toast(message)

fun Dialog.toast(@StringRes res: Int) = context.toast(res)

fun Window.toast(message: CharSequence?) = context.toast(message)

fun Window.toast(@StringRes res: Int) = context.toast(res)

fun Context.toast(
    content: Any?,
    gravity: Int = Gravity.CENTER,
    x: Dimen = 0.dp,
    y: Dimen = 0.dp,
    duration: Duration = Duration.SHORT,
    background: Drawable? = null,
    textSize: Dimen = 5.sp,
    @ColorInt textColor: Int = Color.WHITE
) {
    mainScope {
        val toastContent: CharSequence
        // Only a CharSequence or an Int string resource is accepted; null and every other type
        // reach the exception, so the nullable overloads throw on a null message.
        if (content is CharSequence) {
            toastContent = content
        } else if (content is Int) {
            // The resource is resolved through the locale context from I18n, not through this
            // context's own resources.
            toastContent = I18n.createLocaleContext(this@toast).resources.getString(content)
        } else {
            throw IllegalArgumentException("only supported type of content is  CharSequence or String res id")
        }

        val density = this@toast.resources.displayMetrics.density
        val lToast: Toast = Toast.makeText(this@toast, toastContent, duration.value)

        val headLayout = FrameLayout(this@toast)
        // 0xa5000000 does not fit in Int, so toInt() keeps its low 32 bits as a packed colour int.
        headLayout.background = background ?: ToastDrawable(5.0f * density, 0xa5000000.toInt())
        // The padding is 15 horizontally and 5 vertically, scaled by density; at density 2 that is
        // 30 and 10 pixels.
        headLayout.setPadding(
            (15.0f * density).toInt(), (5.0f * density).toInt(), (15.0f * density).toInt(),
            (5.0f * density).toInt()
        )


        val countTextView = TextView(this@toast)
        countTextView.gravity = Gravity.CENTER
        countTextView.text = toastContent
        countTextView.textSize = textSize.calcDimen(this@toast).toFloat()
        countTextView.setTextColor(textColor)
        headLayout.addView(countTextView)


        // This replaces the default view created by makeText, so only headLayout is shown.
        lToast.view = headLayout
        lToast.setGravity(
            gravity,
            x.calcDimen(this@toast),
            y.calcDimen(this@toast)
        )

        currentToast?.cancel()
        currentToast = lToast
        currentToast?.show()
    }
}

/**
 * block runs last inside apply, so it can override the view, duration and centred gravity set
 * before it.
 */
@JvmOverloads
fun Context.toast(view: View, block: Toast.() -> Unit = {}) {
    mainScope {
        currentToast?.cancel()
        currentToast = Toast(this@toast).apply {
            this.view = view
            this.duration = 0
            this.setGravity(Gravity.CENTER, 0, 0)
            block()
        }
        currentToast?.show()
    }
}
