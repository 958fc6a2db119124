package com.beltador.compat.util;

import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.Toasts;

public class TipUtil {
    /**
     * Shows a short toast; callable from any thread.
     */
    public static void showTip(String msg) {
        Toasts.toast(Apps.getApplication(), msg);
    }
}
