/*
 * Holds an enabled flag plus drawable and string resource ids used to show a login option.
 * Subclasses override the open properties, and obtain builds such a subclass from plain arguments.
 */
package com.dalmeto.bfflogin.login_type

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 *     desc   : 登录显示字段
 */
open class AuthDisplayInfo {

    open val enable: Boolean = true
    @DrawableRes
    open val icon: Int = -1
    @StringRes
    open val description: Int = -1

    companion object {
        @JvmStatic
        @JvmOverloads
        fun obtain(@DrawableRes icon: Int, @StringRes description: Int, enable: Boolean = true): AuthDisplayInfo {
            // Each call returns a fresh anonymous subclass whose properties hold the given
            // arguments.
            return object : AuthDisplayInfo() {
                override val enable: Boolean = enable
                override val icon: Int = icon
                override val description: Int = description
            }
        }
    }
}
