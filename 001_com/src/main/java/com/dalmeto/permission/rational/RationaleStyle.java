/*
 * Base for decorators that wrap another RationaleViewFactory. Each shown subclass's create calls
 * the wrapped factory first and then adjusts the returned view. Static helpers build the four
 * concrete styles, and setFactory links a style to the factory it wraps.
 */
package com.dalmeto.permission.rational;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class RationaleStyle implements RationaleViewFactory {
    protected RationaleViewFactory factory;

    public static RationaleStyle fitSystemUi() {
        return new FitSystemUi();
    }

    public static RationaleStyle backgroundResource(int resId) {
        return new Background(resId);
    }

    public static RationaleStyle margin(float left, float top, float right, float bottom) {
        return new Margin(left, top, right, bottom);
    }

    public static RationaleStyle padding(float left, float top, float right, float bottom) {
        return new Padding(left, top, right, bottom);
    }

    public RationaleStyle setFactory(RationaleViewFactory factory) {
        this.factory = factory;
        return this;
    }

    /**
     * Reuses the existing FrameLayout params, or creates MATCH_PARENT by WRAP_CONTENT ones, then
     * attaches them so every later style edits the same object.
     */
    protected FrameLayout.LayoutParams layoutParams(View view) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        view.setLayoutParams(lp);
        return lp;
    }

    @Override
    public String toString() {
        return factory.toString();
    }
}
