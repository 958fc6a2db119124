/*
 * Derives a display user name and an avatar from a possibly null LoginResult. getOrCreateUserName
 * uses getUserName's answer and otherwise builds a name from nid.
 */
package com.beltador.login.util

import com.google.gson.reflect.TypeToken
import com.dalmeto.bfflogin.api.bean.LoginResult
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.util.gson

/**
 * 用户名相关的方法
 */

fun LoginResult?.getOrCreateUserName(userName: String? = null): String {
    return this.getUserName(userName) ?: this.createUserName()
}

fun LoginResult?.getUserName(userName: String? = null): String? {
    var name = userName
    // A caller-supplied name wins and is returned without reading the result.
    if (name == null) {
        if (this != null) {
            // 用户自己的 userName
            val nameOnly: String? = this.detail?.userName
            if (nameOnly != null) {
                return nameOnly
            }
            // extra 里面的 userName
            val extraObj: Any? = this.extra
            // extra may already be a JSON string; anything else is serialized first, so both
            // shapes parse the same way.
            val extraJson: String = if (extraObj is String) extraObj else gson.toJson(extraObj)
            val map: Map<String?, Any?>? = try {
                gson.fromJson<Map<String?, Any?>>(extraJson, object : TypeToken<Map<String?, Any?>>() {}.type)
            } catch (e: Exception) {
                RcLog.w(throwable = e)
                null
            }
            // Values come back through toString, so a number 7 parsed by Gson reads as 7.0.
            map?.get("userName")?.let {
                name = it.toString()
            }
        }
    }
    return name
}

fun LoginResult?.createUserName(): String {
    // An nid of 42 gives User42; a null result or null nid gives an empty string.
    this?.nid?.let {
        return "User$it"
    }
    return ""
}

fun LoginResult?.avatar(): String? {
    return this?.detail?.picture
}
