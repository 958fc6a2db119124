/*
 * Masks login account strings for display and checks whether a history entry is the usual account.
 * Account types 1, 2 and 3 are masked by dim, which picks a rule from the account's shape: phone,
 * email, G_ prefix or other. All other types come back unchanged.
 */
package com.beltador.login.util

import com.torneto.pcsdktp.db.LoginHistory
import com.torneto.pcsdktp.db.LoginHistoryDao
import com.beltador.gamelib.utils.StringUtils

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

@JvmOverloads
fun LoginHistory.dimAccount(needBehind: Boolean = true): String? {
    return dimAccount(account, accountType, needBehind)
}

fun LoginHistory?.isUsual(): Boolean {
    if (this == null) {
        return false
    }
    // Matches by nid against the usual account kept by LoginHistoryDao, so a null history is never
    // usual.
    return nid == LoginHistoryDao.getUsuallyAccount()
}

private fun dim(account: String?, needBehind: Boolean = true): String {
    if (account.isNullOrEmpty()) {
        return "****"
    }

    return if (StringUtils.isChinaPhoneLegal(account)) {
        // keep the first 3 and the last 4 digits
        val start = account.substring(0, 3)
        val back = account.substring(7)

        start + "****" + back
    } else if (StringUtils.isEmail(account)) {
        // 111****@qq.com
        val split = account.split("@")
        val front = if (split[0].length < 3) {
            split[0]
        } else {
            split[0].substring(0, 3)
        }

        val back = split[1]

        if (needBehind) {
            "$front****@$back"
        } else {
            "$front****"
        }
    } else if (account.startsWith("G_")) {
        // G_ accounts keep 6 characters, so G_abcdef12 gives G_abcd****. Shorter ones are shown as
        // they are.
        if (account.length < 6) {
            account
        } else {
            "${account.substring(0, 6)}****"
        }
    } else if (account.length > 3) {
        "${account.substring(0, 3)}****"
    } else {
        "$account****"
    }
}
