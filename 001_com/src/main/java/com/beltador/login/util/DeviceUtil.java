/*
 * Device helpers: tablet detection from the screen-size class or the physical diagonal, and locale
 * lookup.
 */
package com.beltador.login.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.beltador.gamelib.DALREMEX;
import com.dalmeto.sdk.util.Apps;

import java.util.Locale;

public class DeviceUtil {
    public static boolean isPad() {
        Context context = Apps.getApplication();
        // Any configuration at the LARGE size class or above counts as a pad without measuring the
        // display.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        if(xlarge) return true;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by dots per inch give inches per axis, so 1080x1920 at 420 dpi gives
        // about 2.57 and 4.57, a 5.2-inch diagonal, which is below 7 and not a pad.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);

        return screenInches >= 7.0;
    }

    /**
     * 获取 Context 语言区域
     */
    public static Locale getContextLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.locale;
    }

    /**
     * 获取系统语言区域
     */
    public static Locale getSystemLocale() {
        Locale locale = Locale.getDefault();
        // From API 24 the first entry of the application configuration's locale list replaces
        // Locale.getDefault.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = DALREMEX.getInstance().getApplication().getResources().getConfiguration().getLocales().get(0);
        }
        return locale;
    }

}
