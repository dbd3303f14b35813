/*
 * ScrollView that draws a scrim drawable over the system window insets. fitSystemWindows stores a
 * copy of the insets, turns drawing on only when a drawable exists, requests a redraw and tells an
 * optional callback. draw paints the content first, then four strips (top, bottom, left and right)
 * sized by the insets. The drawable's callback is set on attach and cleared on detach.
 */
package com.alibaba.felin.core.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;

import app.theme.ids.StyleableIds;

/**
 * 在系统窗口插入区域（状态栏、导航栏）上绘制遮罩的ScrollView<br>
 *
 */

public class FelinScrimInsetsScrollView extends ScrollView {
    /**
     * Null until fitSystemWindows runs. No scrim is drawn before then.
     */
    public Rect insets;
    public Rect tempRect = new Rect();
    /**
     * From the scrimDrawable XML attribute. It may be null, in which case nothing is drawn over
     * the insets.
     */
    public Drawable scrimDrawable;
    public InsetsCallback insetsCallback;


    public FelinScrimInsetsScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FelinScrimInsetsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context,attrs,defStyleAttr);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FelinScrimInsetsScrollView, defStyleAttr, 0);
        if (a == null) {
            return;
        }

        scrimDrawable = a.getDrawable(StyleableIds.FelinScrimInsetsScrollView_scrimDrawable);

        a.recycle();
        // Drawing starts off. fitSystemWindows turns it on once insets arrive and a drawable
        // exists.
        setWillNotDraw(true);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets != null && scrimDrawable != null) {
            // The side strips run only between the top and bottom strips, so no area is painted
            // twice.
            int saveCount = canvas.save();
            // The canvas is in scrolled content coordinates. Translating by the scroll offset
            // keeps the scrim fixed to the visible edges while the content scrolls.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            tempRect.set(0, 0, width, insets.top);
            scrimDrawable.setBounds(tempRect);
            scrimDrawable.draw(canvas);

            // Bottom
            tempRect.set(0, height - insets.bottom, width, height);
            scrimDrawable.setBounds(tempRect);
            scrimDrawable.draw(canvas);

            // Left
            tempRect.set(0, insets.top, insets.left, height - insets.bottom);
            scrimDrawable.setBounds(tempRect);
            scrimDrawable.draw(canvas);

            // Right
            tempRect.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrimDrawable.setBounds(tempRect);
            scrimDrawable.draw(canvas);

            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        // A copy is stored so later changes by the caller to its Rect do not affect drawing.
        this.insets = new Rect(insets);
        setWillNotDraw(scrimDrawable == null);
        ViewCompat.postInvalidateOnAnimation(this);

        if (insetsCallback != null){
            insetsCallback.onInsetsChanged(insets);
        }
        // Returning true consumes the insets, so child views do not apply them again.
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrimDrawable != null) {
            // Lets the drawable ask this view to redraw, for example while it animates. The
            // callback is removed on detach so the drawable does not keep hold of this view.
            scrimDrawable.setCallback(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrimDrawable != null) {
            scrimDrawable.setCallback(null);
        }
    }


    public interface InsetsCallback {

        void onInsetsChanged(Rect insets);

    }

    public void setOnInsetsCallback(InsetsCallback callback) {
        insetsCallback = callback;
    }
}
