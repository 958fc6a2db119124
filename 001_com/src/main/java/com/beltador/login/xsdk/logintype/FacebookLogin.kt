/*
 * Adds a login option with account type 5 and a Facebook icon and label, and on logout forwards to
 * the Facebook login implementation with the current activity.
 */
package com.beltador.login.xsdk.logintype

import com.beltador.gamelib.DALREMEX
import com.beltador.login.R
import com.beltador.login.xsdk.loginhelper.LoginDialogScopeHolder
import com.dalmeto.bfflogin.login_type.AuthDisplayInfo

object FacebookLogin : LoginDialogScopeHolder() {
    override val accountType: Int
        get() = 5
    override val displayInfo: AuthDisplayInfo = AuthDisplayInfo.obtain(R.drawable.pc_login_config_facebookicon, R.string.pc_global_login_facebook)

    override fun logout() {
        // Any Throwable from the logout call is swallowed, so logout never throws to its caller.
        try {
            com.beltador.oversea.impl.login.FacebookLogin.getInstance().onLogout(
                DALREMEX.getInstance().activity, null
            )
        } catch (_: Throwable) {
        }
    }
}
