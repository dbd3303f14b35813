package com.alibaba.felin.core.progress;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import progress.CircularProgressAnimator;
import progress.CircularProgressConfig;

/** An indeterminate ring drawn by CircularProgressAnimator inside the drawable's bounds. */
public class CircularProgressDrawable extends Drawable implements Animatable {

    public final RectF drawableBounds = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final CircularProgressConfig config;
    public final CircularProgressAnimator animator;
    public boolean running;

    public CircularProgressDrawable(CircularProgressConfig config) {
        this.config = config;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(config.strokeWidth);
        // colors needs at least one entry, otherwise this throws ArrayIndexOutOfBoundsException.
        paint.setColor(config.colors[0]);
        animator = new CircularProgressAnimator(this, config);
    }

    public RectF getDrawableBounds() {
        return drawableBounds;
    }

    public Paint getCurrentPaint() {
        return paint;
    }

    public void invalidate() {
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The stroke is centred on the path, so half its width plus half a pixel for antialiasing
        // keeps it inside the bounds; e.g. stroke 4 on 0..48 gives 2.5..45.5.
        float inset = config.strokeWidth / 2f + .5f;
        drawableBounds.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn while stopped.
        if (running) {
            animator.draw(canvas, paint);
        }
    }

    @Override
    public void start() {
        // start and stop do nothing when already in that state, so the animator is started or
        // stopped once.
        if (!running) {
            running = true;
            animator.start();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (running) {
            running = false;
            animator.stop();
            invalidateSelf();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the ring leaves most of its pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
