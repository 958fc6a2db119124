/*
 * Routes ILoginAuth requests through a dialog: with scope set, requestAuth starts
 * Global3rdLoginHelper's third-party auth for this accountType.
 */
package com.beltador.login.xsdk.loginhelper

import com.dalmeto.bfflogin.login_type.AuthResult
import com.dalmeto.bfflogin.login_type.ILoginAuth

abstract class LoginDialogScopeHolder: ILoginAuth {
    @Volatile
    var scope: LoginDialogScope?= null
    override suspend fun requestAuth(): AuthResult {
        //系统登录拉起第三方
        scope?.apply {
            Global3rdLoginHelper(this).thirdPartyAuth(this@LoginDialogScopeHolder.accountType)
        }
        // IGNORE is returned whether or not scope was set.
        return AuthResult.IGNORE
    }

    override fun logout() {
        super.logout()

    }
}
