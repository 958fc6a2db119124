/*
 * Pixel helpers used by the rationale views.
 */
package com.dalmeto.permission.rational;

import android.content.Context;

public class Ui {
    public static int dp(Context context, float val) {
        // The cast truncates: at density 1.5, 10 dp gives 15 and 3 dp gives 4.
        return (int) (context.getResources().getDisplayMetrics().density * val);
    }

    public static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing dimen resource gives 0 instead of throwing.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
