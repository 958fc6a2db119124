/*
 * Resolves the icon for an account type and applies it to an ImageView or as a View background.
 * The lookup first tries a drawable named in the UI config. Next it tries the icon of a registered
 * ILoginAuth with that type. Last, it uses the default drawables on uiConfig, which fall back to
 * the guest icon for unknown types.
 */
package com.beltador.login.util

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.beltador.login.GlobalLoginSDK
import com.beltador.login.config.UiConfig
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.sdk.core.XInterfaceManager
import com.dalmeto.sdk.util.context

private fun getAccountDrawableByType(accountType: Int): Drawable? {
    val ui = GlobalLoginSDK.getUiConfig().config
    val uiName = when (accountType) {
        1 -> ui.phoneIcon
        2 -> ui.emailIcon
        3 -> ui.guestIcon
        5 -> ui.facebookIcon
        6 -> ui.googleIcon
        7 -> ui.twitterIcon
        11 -> ui.appleIcon
        else -> null
    }
    // Unknown types reach this call with a null name.
    val variantNameIcon = with(UiConfig) { uiName.loadDrawable() }
    if (variantNameIcon != null) {
        return variantNameIcon
    }

    // fall back to the icon of the registered login auth of this type
    val customIcon = XInterfaceManager.getInstances(ILoginAuth::class.java).find {
        it.accountType == accountType
    }?.let {
        context.getDrawable(it.displayInfo.icon)
    }
    if (customIcon != null) {
        return customIcon
    }

    return with(GlobalLoginSDK.getUiConfig()) {
        when (accountType) {
            1 -> phoneIcon
            2 -> emailIcon
            3 -> guestIcon
            5 -> facebookIcon
            6 -> googleIcon
            7 -> twitterIcon
            11 -> appleIcon
            else -> guestIcon
        }
    }
}

fun ImageView.setAccountIcon(accountType: Int) {
    val drawable = getAccountDrawableByType(accountType)
    setImageDrawable(drawable)
}

fun View.setAccountBackground(accountType: Int) {
    val drawable = getAccountDrawableByType(accountType)
    background = drawable
}
