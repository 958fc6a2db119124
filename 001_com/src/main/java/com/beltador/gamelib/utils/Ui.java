/*
 * Converts dp to pixels using the system display metrics, dropping any fraction.
 */
package com.beltador.gamelib.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class Ui {
    public static int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
