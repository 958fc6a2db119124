/*
 * Adds a login option with account type 7 and a Twitter icon and label, and on logout forwards to
 * FirebaseTwitterLogin with the current activity.
 */
package com.beltador.login.xsdk.logintype

import com.beltador.gamelib.DALREMEX
import com.beltador.login.R
import com.beltador.login.xsdk.loginhelper.LoginDialogScopeHolder
import com.beltador.oversea.impl.login.FirebaseTwitterLogin
import com.dalmeto.bfflogin.login_type.AuthDisplayInfo

object TwitterLogin : LoginDialogScopeHolder() {
    override val accountType: Int
        get() = 7
    override val displayInfo: AuthDisplayInfo = AuthDisplayInfo.obtain(R.drawable.pc_login_config_twittericon, R.string.pc_global_login_twitter)

    override fun logout() {
        // Any Throwable from the logout call is swallowed, so logout never throws to its caller.
        try {
            FirebaseTwitterLogin.getInstance().onLogout(
                DALREMEX.getInstance().activity, null
            )
        } catch (_: Throwable) {
        }
    }
}
