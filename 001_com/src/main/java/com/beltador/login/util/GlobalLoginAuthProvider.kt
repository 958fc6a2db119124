/*
 * Orders the login methods shown by the login type layout. When the UI config has no accountOrder,
 * methods are sorted by a fixed account type priority. Otherwise cutReorder applies the configured
 * order.
 */
package com.beltador.login.util

import com.beltador.login.GlobalLoginSDK
import com.dalmeto.bfflogin.login_type.ILoginAuth
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout

class GlobalLoginAuthProvider : LoginTypeLayout.AuthProvider, Comparator<Int> {

    // account type -> sort priority, lower comes first
    private val priorityMap: Map<Int, Int> = mapOf(
        1 to 0,
        2 to 1,
        12 to 2,
        6 to 3,
        11 to 4,
        5 to 5
    )

    override fun filterAuthList(origin: List<ILoginAuth>): List<ILoginAuth> {
        val customRule = GlobalLoginSDK.getUiConfig().accountOrder
        return if (customRule == null) {
            origin.sortedWith { o1, o2 ->
                return@sortedWith this.compare(o1.accountType, o2.accountType)
            }
        } else {
            val companion = ILoginAuth.Companion
            companion.cutReorder(origin, customRule.toList())
        }
    }

    override fun compare(t1: Int, t2: Int): Int {
        // Unlisted types get Int.MAX_VALUE, so they sort after listed ones, and ties fall back to
        // the type number. For example, unlisted types 7 and 3 sort as 3 before 7.
        val p1 = priorityMap[t1] ?: Int.MAX_VALUE
        val p2 = priorityMap[t2] ?: Int.MAX_VALUE

        return if (p1 - p2 == 0) {
            t1.compareTo(t2)
        } else {
            p1 - p2
        }
    }
}
