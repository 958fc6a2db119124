/*
 * Base for decorators that wrap another RationaleViewFactory and adjust the view it produces; the
 * static helpers return the concrete styles. setFactory must be called before toString, which
 * delegates to the wrapped factory, and before a subclass creates its view through it.
 */
package com.beltador.gamelib.utils.rationale.style;

import android.view.View;
import android.widget.FrameLayout;

import com.beltador.gamelib.utils.rationale.RationaleViewFactory;

public abstract class RationaleStyle implements RationaleViewFactory
{
    public static RationaleStyle fitSystemUi()
    {
        return new FitSystemUi();
    }

    public static RationaleStyle backgroundResource(int resId)
    {
        return new Background(resId);
    }

    public static RationaleStyle margin(float left, float top, float right, float bottom)
    {
        return new Margin(left, top, right, bottom);
    }

    public static RationaleStyle padding(float left, float top, float right, float bottom)
    {
        return new Padding(left, top, right, bottom);
    }

    protected RationaleViewFactory factory;

    public RationaleStyle setFactory(RationaleViewFactory factory)
    {
        this.factory = factory;
        return this;
    }

    /**
     * Reuses the view's existing params, which must be FrameLayout ones, or else defaults to full
     * width and content height. Setting them back on the view means later edits to the returned
     * object take effect.
     */
    protected FrameLayout.LayoutParams layoutParams(View view)
    {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null)
        {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                        FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        view.setLayoutParams(layoutParams);
        return layoutParams;
    }

    @Override
    public String toString()
    {
        return factory.toString();
    }
}
