/*
 * Places the visible children of a LoginTypeLayout left to right, splitting leftover inner width
 * into equal gaps with half a gap at each end.
 */
package com.dalmeto.bfflogin.login_type.widget.impl

import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout
import com.dalmeto.sdk.util.gone

/**
 * 横向布局的layout children实现
 */
open class HorizontalLayoutChildren : LoginTypeLayout.LayoutChildren {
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
            val inWidth = parent.measuredWidth - parent.paddingLeft - parent.paddingRight
            val itemsWidth = realChildren.fold(0) { sum, c -> sum + c.measuredWidth }
            // E.g. inner width 300 with three 80-wide children gives (300-240)/3 = 20, so children
            // start 10, 110 and 210 past the padding; if children overflow, spacing clamps to 0.
            val spacing = ((inWidth - itemsWidth) / realChildren.size).coerceAtLeast(0)
            // Half a gap after the left padding before the first child, so that example starts 10 past it.
            var x = parent.paddingLeft + spacing / 2
            realChildren.forEach { c ->
                // 左右布局
                c.layout(x, c.top, x + c.measuredWidth, c.top + c.measuredHeight)
                x += c.measuredWidth + spacing
            }
        }
    }
}
