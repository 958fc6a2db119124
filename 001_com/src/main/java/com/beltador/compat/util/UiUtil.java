package com.beltador.compat.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;

public class UiUtil {
    /**
     * An empty or unparseable color gives {@code defaultColor}.
     */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /**
     * Underlines a link span in its own text color.
     */
    public static void setDefaultUnderline(TextPaint ds) {
        ds.setUnderlineText(true);
    }
}
