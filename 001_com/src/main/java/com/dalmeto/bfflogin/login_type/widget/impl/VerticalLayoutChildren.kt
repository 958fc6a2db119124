/*
 * Stacks the visible children of a LoginTypeLayout top to bottom, splitting leftover inner height
 * into equal gaps with half a gap at each end.
 */
package com.dalmeto.bfflogin.login_type.widget.impl

import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout
import com.dalmeto.sdk.util.gone

/**
 * 纵向布局的layout children实现
 */
open class VerticalLayoutChildren : LoginTypeLayout.LayoutChildren {
    override fun onLayoutChildren(
        parent: LoginTypeLayout,
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
        // 只对未gone的子View进行布局，剩余空间平均分配为间距
        val realChildren = (0 until parent.childCount).map(parent::getChildAt).filter { !it.gone }
        if (realChildren.isNotEmpty()) {
            val inHeight = parent.measuredHeight - parent.paddingTop - parent.paddingBottom
            val itemsHeight = realChildren.fold(0) { sum, c -> sum + c.measuredHeight }
            // E.g. inner height 300 with three 80-tall children gives spacing 20, so children
            // start 10, 110 and 210 below the padding; integer division drops any remainder, and a
            // negative result clamps to 0.
            val spacing = ((inHeight - itemsHeight) / realChildren.size).coerceAtLeast(0)
            // Half a gap above the first child, so that example starts 10 below the top padding.
            var y = parent.paddingTop + spacing / 2
            realChildren.forEach { c ->
                // 上下布局
                c.layout(c.left, y, c.right, y + c.measuredHeight)
                y += c.measuredHeight + spacing
            }
        }
    }
}
