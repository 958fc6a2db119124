/*
 * A FrameLayout that stacks the camera SurfaceView under a transparent overlay, which paints the
 * mask and four corner marks. Each setter changes one drawing field and invalidates only the
 * overlay. The overlay recomputes the centred square from its current size on every draw, so it
 * follows layout changes without extra calls.
 */
package com.dalmeto.sdk.qrcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout

/**
 * Camera preview with a square scan frame over it; outside the frame the mask colour darkens
 * the preview.
 */
class QrScanView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Internal so that QrScan can attach its camera preview and surface callbacks to this holder.
     */
    internal val surface = SurfaceView(context)
    private val frame = FrameOverlay(context)
    /**
     * ARGB with 0x77 alpha, a partly transparent black.
     */
    private var maskColor = 0x77000000
    /**
     * Share of the shorter side; setFrameSize keeps it within 0.1..1.
     */
    private var frameSize = 0.75f
    /**
     * -0x1 is 0xFFFFFFFF, opaque white.
     */
    private var frameColor = -0x1
    private var frameThickness = 4
    private var frameCornersSize = 40

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(frame, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setMaskColor(color: Int) = redraw { maskColor = color }

    /**
     * Side of the frame as a share (0..1) of the view's shorter side.
     */
    fun setFrameSize(size: Float) = redraw { frameSize = size.coerceIn(0.1f, 1f) }

    fun setFrameColor(color: Int) = redraw { frameColor = color }

    fun setFrameThickness(px: Int) = redraw { frameThickness = px }

    fun setFrameCornersSize(px: Int) = redraw { frameCornersSize = px }

    private fun redraw(set: () -> Unit) {
        set()
        frame.invalidate()
    }

    private inner class FrameOverlay(context: Context) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val path = Path()

        override fun onDraw(canvas: Canvas) {
            val w = width.toFloat()
            val h = height.toFloat()
            // For example, a 1080x1920 view at 0.75 gives an 810 px square spanning 135..945
            // horizontally and 555..1365 vertically.
            val side = minOf(w, h) * frameSize
            val r = RectF((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2)
            paint.style = Paint.Style.FILL
            paint.color = maskColor
            // Four rectangles above, below, left and right of the square leave the square itself
            // unmasked.
            canvas.drawRect(0f, 0f, w, r.top, paint)
            canvas.drawRect(0f, r.bottom, w, h, paint)
            canvas.drawRect(0f, r.top, r.left, r.bottom, paint)
            canvas.drawRect(r.right, r.top, w, r.bottom, paint)
            // The corner arm length is capped at half the side, so the two marks on one edge can
            // meet but not cross.
            val c = minOf(frameCornersSize.toFloat(), side / 2)
            path.reset()
            // Each moveTo starts a separate L shape (arm, corner, arm), going clockwise from the
            // top-left corner.
            path.moveTo(r.left, r.top + c); path.lineTo(r.left, r.top); path.lineTo(r.left + c, r.top)
            path.moveTo(r.right - c, r.top); path.lineTo(r.right, r.top); path.lineTo(r.right, r.top + c)
            path.moveTo(r.right, r.bottom - c); path.lineTo(r.right, r.bottom); path.lineTo(r.right - c, r.bottom)
            path.moveTo(r.left + c, r.bottom); path.lineTo(r.left, r.bottom); path.lineTo(r.left, r.bottom - c)
            // The stroke is centred on the square's edge, so half of its thickness falls over the
            // mask.
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = frameThickness.toFloat()
            paint.color = frameColor
            canvas.drawPath(path, paint)
        }
    }
}
