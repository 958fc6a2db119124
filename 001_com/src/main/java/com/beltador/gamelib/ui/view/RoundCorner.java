/*
 * Clips the children of a FrameLayout to a rounded rectangle the size of the view. Radii come from
 * styled attributes at construction or from the setRadius methods. Each draw rebuilds one reused
 * path from them: a positive uniform radius wins, otherwise the four corner radii apply.
 */
package com.beltador.gamelib.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.beltador.gamelib.R;

/**
 * A FrameLayout that clips its children to rounded corners (one radius, or one a corner).
 */
public class RoundCorner extends FrameLayout {
    /**
     * A value above 0 overrides all four corner radii in dispatchDraw.
     */
    private int radius;
    private int radiusLeftTop;
    private int radiusRightTop;
    private int radiusLeftBottom;
    private int radiusRightBottom;

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundCorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Dimensions arrive in pixels and are truncated to int; an unset attribute gives 0, a
        // square corner.
        TypedArray roundCorner = context.obtainStyledAttributes(attrs, R.styleable.RoundCorner);
        radius = (int) roundCorner.getDimension(R.styleable.RoundCorner_radius, 0);
        radiusLeftTop = (int) roundCorner.getDimension(R.styleable.RoundCorner_radius_leftTop, 0);
        radiusRightTop = (int) roundCorner.getDimension(R.styleable.RoundCorner_radius_rightTop, 0);
        radiusLeftBottom = (int) roundCorner.getDimension(R.styleable.RoundCorner_radius_leftBottom, 0);
        radiusRightBottom = (int) roundCorner.getDimension(R.styleable.RoundCorner_radius_rightBottom, 0);
        roundCorner.recycle();
    }

    public RoundCorner(Context context) {
        this(context, null);
    }

    public RoundCorner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // postInvalidate schedules the redraw, so this can be called off the UI thread.
        postInvalidate();
    }

    /**
     * These radii take effect only while the uniform radius is 0 or less.
     */
    public void setRadius(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        this.radiusLeftTop = leftTop;
        this.radiusRightTop = rightTop;
        this.radiusLeftBottom = leftBottom;
        this.radiusRightBottom = rightBottom;
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        path.reset();
        rect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        if (radius > 0) {
            path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        } else {
            // Radii go in x,y pairs clockwise from top-left, so bottom-right comes before
            // bottom-left; for example, setRadius(8, 8, 0, 0) rounds only the top edge.
            path.addRoundRect(rect, new float[]{
                    radiusLeftTop, radiusLeftTop,
                    radiusRightTop, radiusRightTop,
                    radiusRightBottom, radiusRightBottom,
                    radiusLeftBottom, radiusLeftBottom},
                    Path.Direction.CCW);
        }
        // Clipping before super.dispatchDraw confines the children; save and restore keep the clip
        // out of later drawing on this canvas.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
