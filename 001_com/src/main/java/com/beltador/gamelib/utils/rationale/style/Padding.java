/*
 * A RationaleStyle that adds dp padding on top of whatever padding the wrapped factory's view
 * already has. Stacked Padding styles therefore add up.
 */
package com.beltador.gamelib.utils.rationale.style;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class Padding extends RationaleStyle {
    float left;
    float top;
    float right;
    float bottom;

    public Padding(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public View create(Context context) {
        // factory is filled by setFactory, through applyStyle, before create may be called.
        View view = factory.create(context);
        // With an existing left padding of 10 px, left 4 dp and density 2, the new left padding is
        // 10 + 8 = 18 px.
        view.setPadding(view.getPaddingLeft() + dp(context, left), view.getPaddingTop() + dp(context, top),
                view.getPaddingRight() + dp(context, right), view.getPaddingBottom() + dp(context, bottom));
        return view;
    }

    @Override
    public String toString() {
        // Prints the dp values as given, not the converted pixels, then appends the base class's
        // text.
        return "Padding{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                "}," + super.toString();
    }

    /**
     * Converts dp to pixels and truncates toward zero. For example, 6 dp at density 2.75 gives
     * 16.5, which becomes 16 px.
     */
    public int dp(Context context, float val) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.density * val);
    }
}
