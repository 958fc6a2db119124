/*
 * Wraps another factory's view and moves it inward by the window's system insets, adding each
 * inset to whatever margin its FrameLayout parameters already hold.
 */
package com.beltador.gamelib.utils.rationale.style;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class FitSystemUi extends RationaleStyle
{
    @Override
    public View create(Context context)
    {
        View view = factory.create(context);
        FrameLayout.LayoutParams params = layoutParams(view);
        // The context must be an Activity whose decor view already has root insets; the insets are
        // read only once, when the view is created.
        WindowInsets windowInsets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        params.topMargin += windowInsets.getSystemWindowInsetTop();
        params.leftMargin += windowInsets.getSystemWindowInsetLeft();
        params.rightMargin += windowInsets.getSystemWindowInsetRight();
        params.bottomMargin += windowInsets.getSystemWindowInsetBottom();
        return view;
    }

    @Override
    public String toString()
    {
        return "FitStatusBar" + "{" + "}," + super.toString();
    }
}
