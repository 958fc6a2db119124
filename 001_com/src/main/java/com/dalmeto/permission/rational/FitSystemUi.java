/*
 * Style wrapper that moves the inner factory's view clear of the system bars by adding to its
 * FrameLayout margins.
 */
package com.dalmeto.permission.rational;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class FitSystemUi extends RationaleStyle {
    @Override
    public View create(Context context) {
        View view = factory.create(context);
        FrameLayout.LayoutParams lp = layoutParams(view);
        // From API 23 the decor view's root insets supply all four sides, and context is cast to
        // Activity, so it must be one. Margins are added, not replaced, so margins set by inner
        // styles stack with the insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            lp.topMargin += windowInsets.getSystemWindowInsetTop();
            lp.leftMargin += windowInsets.getSystemWindowInsetLeft();
            lp.rightMargin += windowInsets.getSystemWindowInsetRight();
            lp.bottomMargin += windowInsets.getSystemWindowInsetBottom();
        } else {
            // Older releases only offset the top, by the status bar height.
            lp.topMargin += Ui.statusBarHeight(context);
        }
        return view;
    }

    @Override
    public String toString() {
        return "FitStatusBar{}," + super.toString();
    }
}
