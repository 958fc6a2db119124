/*
 * Resolves the icon for an account type. getAccountIconByType maps built-in types to bundled
 * mipmaps and asks registered ILoginAuth implementations about any other type.
 * getAccountDrawableByType first tries a file path from the SDK UI config for types 1 to 3, then
 * falls back to the bundled resource.
 */
package com.beltador.login.util

import android.graphics.drawable.Drawable
import com.beltador.login.GlobalLoginSDK
import com.beltador.login.R
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.sdk.core.XInterfaceManager
import com.dalmeto.sdk.util.Apps

fun getAccountIconByType(accountType: Int): Int {
    return when(accountType) {
        1 -> {
            R.mipmap.account_phone
        }
        2 -> {
            R.mipmap.account_email
        }
        3 -> {
            R.mipmap.account_guest
        }
        5 -> {
            R.mipmap.pc_login_fb
        }
        7 -> {
            R.mipmap.pc_login_tw
        }
        6 -> {
            R.mipmap.pc_login_google
        }
        11 -> {
            R.mipmap.pc_login_apple
        }
        else -> {
            // The first registered login auth with a matching accountType supplies its display
            // icon; no match or no icon yields the guest icon.
            XInterfaceManager.getInstances(ILoginAuth::class.java).find {
                it.accountType == accountType
            }?.displayInfo?.icon ?: R.mipmap.account_guest
        }
    }
}

fun getAccountDrawableByType(accountType: Int): Drawable? {
    var drawable: Drawable? = null
    GlobalLoginSDK.getUiConfig()?.let { uiConfig ->
        when(accountType) {
            1 -> {
                // Exceptions are swallowed so that a bad configured path can still reach the
                // bundled fallback.
                try {
                    drawable = Drawable.createFromPath(uiConfig.config.phoneIcon)
                } catch (e: Exception) { }
            }
            2 -> {
                try {
                    drawable = Drawable.createFromPath(uiConfig.config.emailIcon)
                } catch (e: Exception) { }
            }
            3 -> {
                try {
                    drawable = Drawable.createFromPath(uiConfig.config.guestIcon)
                } catch (e: Exception) { }
            }
        }
    }
    // Reached with no UI config, a type other than 1 to 3, or a null load result; the resource is
    // read through the application context.
    return drawable ?: Apps.getContext().getDrawable(getAccountIconByType(accountType))
}
