/*
 * Style that adds margins, given in dp, to the view its inner factory builds.
 */
package com.beltador.gamelib.utils.rationale.style;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

public class Margin extends RationaleStyle {
    /**
     * Offsets stay in dp here and become pixels only in create, using that context's density.
     */
    float left;
    float top;
    float right;
    float bottom;

    public Margin(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public View create(Context context) {
        View view = factory.create(context);
        FrameLayout.LayoutParams lp = layoutParams(view);
        // Margins are added, not set, so stacked Margin styles sum: Margin(8,0,0,0) around
        // Margin(4,0,0,0) adds both left offsets.
        lp.leftMargin += dp(context, left);
        lp.topMargin += dp(context, top);
        lp.rightMargin += dp(context, right);
        lp.bottomMargin += dp(context, bottom);
        return view;
    }

    @Override
    public String toString() {
        return "Margin{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                "}," + super.toString();
    }

    /**
     * Converts dp to pixels by density, truncating toward zero: 10 dp at density 2.75 is 27.5,
     * giving 27.
     */
    public int dp(Context context, float val) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.density * val);
    }
}
