/*
 * Picks a layout strategy on each layout pass from the parent's current orientation, so one
 * instance follows orientation changes without being replaced.
 */
package com.dalmeto.bfflogin.login_type.widget.impl

import android.widget.LinearLayout
import com.dalmeto.bfflogin.login_type.widget.LoginTypeLayout

open class AutoOrientationLayoutChildren(
    val horizontalLayoutChildren: HorizontalLayoutChildren = HorizontalLayoutChildren(),
    val verticalLayoutChildren: VerticalLayoutChildren = VerticalLayoutChildren(),
) : LoginTypeLayout.LayoutChildren {

    override fun onLayoutChildren(
        parent: LoginTypeLayout,
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int,
    ) {
        // Any orientation other than VERTICAL falls to the horizontal strategy; either strategy
        // can be supplied through the constructor.
        if (parent.orientation == LinearLayout.VERTICAL) {
            verticalLayoutChildren.onLayoutChildren(parent, changed, l, t, r, b)
        } else {
            horizontalLayoutChildren.onLayoutChildren(parent, changed, l, t, r, b)
        }
    }
}
