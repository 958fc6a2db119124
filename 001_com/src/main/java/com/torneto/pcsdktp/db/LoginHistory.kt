/*
 * LitePal-persisted record of one logged-in account, unique by nid, which LoginHistoryDao
 * refreshes on each successful login.
 */
package com.torneto.pcsdktp.db

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class LoginHistory(
    @Column(unique = true)
    var nid: String,
    var token: String,
    var refreshToken: String
) :
    LitePalSupport() {
    /**
     * This is the row id LitePal assigns once the record is saved.
     */
    val id: Long
        get() = baseObjId

    var username: String? = null
    var password: String? = null
    var account: String? = null
    var lastLoginTime: Long = 0
    var loginCount = 0
    var isGuest = false
    var accountType = 0
    var authResult: String? = null
    var avatar: String? = null
}
