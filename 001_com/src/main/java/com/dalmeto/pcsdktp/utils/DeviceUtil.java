/*
 * Picks a layout width for adapting UI: 700 on tablets, otherwise 390. Tablet detection uses the
 * app's screen-layout size class first, then falls back to the physical diagonal.
 */
package com.dalmeto.pcsdktp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dalmeto.sdk.util.Apps;

public class DeviceUtil {
  //适配宽度
  public static final int DEFAULT_ADAPT_WIDTH = 390;

  public static int getAdaptWidth() {
    try {
      // If isPad throws, for example when no application context is available, the method falls
      // back to the default width.
      return isPad() ? 700 : DEFAULT_ADAPT_WIDTH;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return DEFAULT_ADAPT_WIDTH;
  }

  public static boolean isPad() {
    Context context = Apps.getApplication();
    // A large or xlarge size class counts as a tablet at once, before any metrics are read.
    boolean isLargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
      if (isLargeScreen) {
        return true;
      }
      WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      DisplayMetrics dm = new DisplayMetrics();
      display.getMetrics(dm);
      // Pixels divided by dpi give inches per side. For example, 1080 by 2400 at 400 dpi gives 2.7
      // and 6.0, about 6.58 inches, so it is not a pad.
      double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
      double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
      // 屏幕尺寸
      double screenInches = Math.sqrt(x + y);
      // 大于等于7英寸为平板
      if (screenInches >= 7.0) {
        return true;
      }
    return false;
  }
}
