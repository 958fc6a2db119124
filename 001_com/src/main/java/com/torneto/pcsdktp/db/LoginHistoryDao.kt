/*
 * Reads and writes LoginHistory rows through LitePal, ranking accounts by most recent login and
 * then by login count. hasLocalAccount, getAllAccount and getLatest catch exceptions and fall back
 * to false, an empty list or null. updateAccount, first and the delete methods let exceptions
 * propagate. updateAccount inserts or refreshes the row for a login result's nid.
 */
package com.torneto.pcsdktp.db

import com.beltador.login.util.avatar
import com.beltador.login.util.createUserName
import com.beltador.login.util.getUserName
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.util.gson.json
import org.litepal.LitePal

object LoginHistoryDao {

    @JvmStatic
    fun hasLocalAccount(): Boolean {
        return try {
            LitePal.findFirst(LoginHistory::class.java) != null
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun getAllAccount(): List<LoginHistory> {
        return try {
            // Returns at most ten accounts, most recent first; ties on lastLoginTime go to the
            // higher loginCount.
            LitePal.order("lastLoginTime desc, loginCount desc").limit(10).find(
                LoginHistory::class.java
            )
        } catch (e: Exception) {
            emptyList()
        }
    }

    @JvmStatic
    fun getUsuallyAccount(): String {
        // Returns an empty string when no row exists or the query fails.
        return getLatest()?.nid ?: ""
    }

    /**
     * 登陆成功后更新本地账号
     */
    @JvmOverloads
    @JvmStatic
    fun updateAccount(loginResult: LoginResult?, account: String? = null): LoginHistory? {
        // Returns null without saving anything when the result or its nid is missing.
        loginResult ?: return null
        loginResult.nid ?: return null
        var history = LitePal.where("nid = ?", loginResult.nid)
            .findFirst(LoginHistory::class.java)
        if (history == null) {
            history = LoginHistory(loginResult.nid, loginResult.token, loginResult.refreshToken)
        }
        // The account name comes from the login result's name for the given account, else the
        // stored non-empty name, else a newly created one.
        history.account =
            loginResult.getUserName(account).takeIf { !it.isNullOrEmpty() }
                ?: history.account?.takeIf { it.isNotEmpty() }
                ?: loginResult.createUserName()
        history.username = history.account
        history.token = loginResult.token
        history.refreshToken = loginResult.refreshToken
        history.lastLoginTime = System.currentTimeMillis()
        history.accountType = loginResult.accountType
        history.authResult = loginResult.json
        // A new row starts at 0, so its first save stores 1.
        history.loginCount++
        history.avatar = loginResult.avatar()
        history.isGuest = loginResult.isGuest == 1
        history.save()
        return history
    }

    @JvmStatic
    fun deleteAllAccount() {
        LitePal.deleteAll(LoginHistory::class.java)
    }

    @JvmStatic
    fun deleteAccount(nid: String?) {
        if (nid != null) {
            LitePal.deleteAll(LoginHistory::class.java, "nid = ?", nid)
        }
    }

    @JvmStatic
    fun first(vararg condition: String): LoginHistory? {
        return LitePal.where(*condition).findFirst(LoginHistory::class.java)
    }

    @JvmStatic
    fun getLatest(): LoginHistory? {
        return try {
            LitePal.order("lastLoginTime desc, loginCount desc").findFirst(LoginHistory::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
