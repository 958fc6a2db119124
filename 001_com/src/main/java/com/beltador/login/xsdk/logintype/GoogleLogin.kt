/*
 * Adds a login option with account type 6 and a Google icon and label, and on logout forwards to
 * the Google login implementation with the current activity.
 */
package com.beltador.login.xsdk.logintype

import com.beltador.gamelib.DALREMEX
import com.beltador.login.R
import com.beltador.login.xsdk.loginhelper.LoginDialogScopeHolder
import com.dalmeto.bfflogin.login_type.AuthDisplayInfo

object GoogleLogin : LoginDialogScopeHolder() {
    override val accountType: Int
        get() = 6
    override val displayInfo: AuthDisplayInfo = AuthDisplayInfo.obtain(R.drawable.pc_login_config_googleicon, R.string.pc_global_login_google)

    override fun logout() {
        // Any Throwable from the logout call is swallowed, so logout never throws to its caller.
        try {
            com.beltador.oversea.impl.login.GoogleLogin.getInstance().onLogout(
                DALREMEX.getInstance().activity, null
            )
        } catch (_: Throwable) {
        }
    }
}
