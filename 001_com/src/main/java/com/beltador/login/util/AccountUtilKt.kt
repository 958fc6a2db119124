/*
 * Masks account identifiers for display and checks whether a login-history entry is the usual
 * account. dimAccount masks only types 1, 2 and 3 through dim and returns other accounts
 * unchanged; the LoginHistory extension passes it the entry's own account and type.
 */
package com.beltador.login.util

import com.torneto.pcsdktp.db.LoginHistory
import com.torneto.pcsdktp.db.LoginHistoryDao
import com.beltador.gamelib.utils.StringUtils

@JvmOverloads
fun LoginHistory.dimAccount(needBehind: Boolean = true): String? {
    return dimAccount(account, accountType, needBehind)
}

val LoginHistory?.isUsual: Boolean
    get() = this != null && nid == LoginHistoryDao.getUsuallyAccount()

private fun dim(account: String?, needBehind: Boolean = true): String {
    if (account.isNullOrEmpty()) {
        return "****"
    }
    // Phone numbers keep indexes 0 to 2 and 7 onward, so 13812345678 becomes 138****5678.
    return if (StringUtils.isChinaPhoneLegal(account)) {
        val s1 = account.substring(0, 3)
        val s2 = account.substring(7)
        "$s1****$s2"
    } else if (StringUtils.isEmail(account)) {
        val list = account.split("@")
        var s1 = list[0]
        val s2 = list[1]
        if (s1.length >= 3) {
            s1 = s1.substring(0, 3)
        }
        if (needBehind) {
            "$s1****@$s2"
        } else {
            "$s1****"
        }
    } else if (account.startsWith("G_")) {
        if (account.length < 6) {
            account
        } else {
            "${account.substring(0, 6)}****"
        }
    } else {
        // Short accounts keep every character, so bob gives bob****.
        if (account.length > 3) {
            "${account.substring(0, 3)}****"
        } else {
            "${account}****"
        }
    }
}

fun dimAccount(account: String?, type: Int, needBehind: Boolean = true): String? {
    return when (type) {
        1, 2, 3 -> {
            dim(account, needBehind)
        }
        else -> {
            account
        }
    }
}
