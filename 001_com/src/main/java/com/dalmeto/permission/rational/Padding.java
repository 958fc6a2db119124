/*
 * Takes the view made by the inherited factory and adds padding given in dp, converting each side
 * to pixels through Ui.dp.
 */
package com.dalmeto.permission.rational;

import android.content.Context;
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
        View view = factory.create(context);
        // Each side is truncated to whole pixels: with density 2.0, a left of 7.5 becomes 15.
        view.setPadding(Ui.dp(context, left), Ui.dp(context, top), Ui.dp(context, right), Ui.dp(context, bottom));
        return view;
    }

    @Override
    public String toString() {
        // The parent's text follows this one's.
        return "Padding{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                "}," + super.toString();
    }
}
