/*
 * Builds the device push description and completes a successful login: it records the account,
 * marks the SDK as logged in, optionally asks about subscription, then reports the result to the
 * game and shows a welcome dialog. When the subscription prompt appears, only its callback calls
 * callbackToGame, so the game hears of the login after the prompt. The other helpers serve the
 * older compat layer: one stores a raw result string, and the other maps a LoginResult onto the
 * older AntiAddictionResult shape.
 */
package com.beltador.login.util

import android.content.Context
import android.text.TextUtils

import com.torneto.pcsdktp.db.LoginHistoryDao
import com.beltador.compat.login.LoginCompat
import com.beltador.gamelib.Plugin.PCPush
import com.beltador.gamelib.model.bean.result.AntiAddictionResult
import com.beltador.gamelib.model.bean.result.YouthResult
import com.beltador.login.GlobalLoginSDK
import com.beltador.login.GlobalWelcomeDialog
import com.beltador.login.subscription.SubscriptionAskDialog
import com.beltador.login.xsdk.LoginOvCompat
import com.dalmeto.bfflogin.api.bean.DevicePush
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.login.common.LoginBridge
import com.dalmeto.sdk.bff.Result
import com.dalmeto.sdk.util.originContext

import kotlin.jvm.JvmStatic

object LoginHelper {

    @JvmStatic
    val devicePush: DevicePush?
        get() {
            // Returns null when the push service has no device id, so no registration with an
            // empty id is built.
            val deviceId = PCPush.getInstance().deviceId
            if(TextUtils.isEmpty(deviceId)) return null
            val devicePush = DevicePush()
            devicePush.os = "Android"
            devicePush.vendor = "ali"
            devicePush.vendorDeviceId = deviceId
            return devicePush
        }

    @JvmStatic
    fun loginSuccess(context: Context, authLoginResult: LoginResult) {
        // The returned record supplies the account and type for the welcome dialog. A null return
        // throws NullPointerException before any login state is set.
        val record = LoginHistoryDao.updateAccount(authLoginResult)!!
        GlobalLoginSDK.setLogin()
        LoginBridge.setAuthLoginData(authLoginResult)
        // When a reminder is due, the game callback waits until the subscription dialog invokes
        // it. Otherwise it fires immediately.
        if (authLoginResult.isSubscribeRemind) {
            SubscriptionAskDialog(context)
                .setParams(authLoginResult) {
                    callbackToGame(context, record.account, record.accountType, authLoginResult)
                }
                .show()
        } else {
            callbackToGame(context, record.account, record.accountType, authLoginResult)
        }
    }

    @JvmStatic
    fun callbackToGame(context: Context, account: String?, accountType: Int, loginResult: LoginResult) {
        // Code 0 tells the compat callback that the login succeeded.
        val res = Result.result(0, data = loginResult)
        LoginOvCompat.callback("papersdk://api/account/youth/login", res)
        // The dialog is built on the context from originContext, not directly on the one
        // passed in.
        GlobalWelcomeDialog(context.originContext())
            .setAccount(account, accountType)
            .show()
    }


    /**
     * 兼容旧的登录回调实体
     */
    @JvmStatic
    fun setLoginResult(authLoginResult: String?) {
        LoginCompat.setLoginResult(authLoginResult)
        LoginCompat.setLogin(true)
    }

    /**
     * 新的登录回调实体转换为旧的
     */
    @JvmStatic
    fun convertNewLoginResultToOld(loginResult: LoginResult): AntiAddictionResult {
        val antiAddictionResult = AntiAddictionResult()
        antiAddictionResult.ret = 0
        antiAddictionResult.msg = "success"
        antiAddictionResult.nid = loginResult.nid
        antiAddictionResult.token = loginResult.token
        antiAddictionResult.accounttype = loginResult.accountType
        antiAddictionResult.isguest = loginResult.isGuest
        antiAddictionResult.refresh_token = loginResult.refreshToken
        antiAddictionResult.isnew = loginResult.isNew
        antiAddictionResult.roleid = loginResult.roleId
        antiAddictionResult.extra = loginResult.extra
        // youthMsg stays unset when the new result has no youth message. Otherwise each field is
        // copied, and isGuest comes from the outer result.
        loginResult.youthMsg?.let {
            antiAddictionResult.youthMsg = YouthResult().apply {
                ret = 0
                limitType = it.limitType
                isGuest = loginResult.isGuest
                isVaild = it.hasRealInfo
                isHoliday = it.isHoliday
                onlineToday = it.onlineToday
                remainOnline = it.remainToday
                curfewStartTime = it.loginBanBeg
                curfewEndTime = it.loginBanEnd
                authstatus = it.authStatus
            }
        }
        return antiAddictionResult
    }
}
