/*
 * Turns the time since a login into a localized phrase. Each subclass picks a string resource in
 * toString, and the amount it holds fills the phrase.
 */
package com.torneto.pcsdktp.history

import com.beltador.login.R
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.persis.isAndroid

sealed class LoginTime {
    object Now : LoginTime() {
        override fun toString(): String = str(R.string.pc_global_login_now)
    }

    class Min(var value: Long) : LoginTime() {
        override fun toString(): String = str(R.string.pc_global_login_in_min, value)
    }

    class Hour(var value: Long): LoginTime() {
        override fun toString(): String = str(R.string.pc_global_login_in_hour, value)
    }

    class Day(var value: Long): LoginTime() {
        override fun toString(): String {
            // Day(3) shows as 72 hours, and Day(4) uses the far phrase.
            return if (value <= 3) {
                str(R.string.pc_global_login_in_hour, value * 24)
            } else {
                str(R.string.pc_global_login_in_far)
            }
        }
    }

    protected fun str(resId: Int, vararg param: Any): String {
        // Off Android it returns the arguments and class name, e.g. "[5]Min" or "[]Now".
        return if (isAndroid()) context.localize()
            .getString(resId, *param) else "${param.toList()}${javaClass.simpleName}"
    }
}
