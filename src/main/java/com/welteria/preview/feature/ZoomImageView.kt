package com.welteria.preview.feature

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * A picture of the preview pager that fits the box (a square of the screen's shorter side, set by
 * setBoxShortSide) and zooms with two fingers between 1x and 3x. A tap still reaches the click
 * listener.
 */
class ZoomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var boxShortSide = 0
    private var scale = 1f
    private var gestureZoomed = false
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            applyMatrix(detector.focusX, detector.focusY)
            return true
        }
    })

    init {
        scaleType = ScaleType.MATRIX
    }

    fun setBoxShortSide(side: Int) {
        boxShortSide = side
        applyMatrix(width / 2f, height / 2f)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyMatrix(w / 2f, h / 2f)
    }

    override fun setImageDrawable(drawable: android.graphics.drawable.Drawable?) {
        super.setImageDrawable(drawable)
        scale = 1f
        applyMatrix(width / 2f, height / 2f)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            gestureZoomed = false
        }
        if (scaleDetector.isInProgress || event.pointerCount > 1) {
            if (!gestureZoomed) {
                gestureZoomed = true
                val cancel = MotionEvent.obtain(event)
                cancel.action = MotionEvent.ACTION_CANCEL
                super.onTouchEvent(cancel)
                cancel.recycle()
            }
            return true
        }
        if (gestureZoomed) {
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun applyMatrix(focusX: Float, focusY: Float) {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) {
            return
        }
        val box = if (boxShortSide > 0) minOf(boxShortSide, width, height).toFloat() else minOf(width, height).toFloat()
        val boxWidth = if (width > height) width.toFloat() else box
        val boxHeight = if (width > height) box else height.toFloat()
        val fit = minOf(boxWidth / d.intrinsicWidth, boxHeight / d.intrinsicHeight)
        val m = Matrix()
        m.setRectToRect(RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF((width - d.intrinsicWidth * fit) / 2, (height - d.intrinsicHeight * fit) / 2,
                (width + d.intrinsicWidth * fit) / 2, (height + d.intrinsicHeight * fit) / 2), Matrix.ScaleToFit.CENTER)
        m.postScale(scale, scale, focusX, focusY)
        imageMatrix = m
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 3f
    }
}
