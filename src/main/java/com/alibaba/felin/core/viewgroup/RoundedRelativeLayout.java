/*
 * RelativeLayout that clips its children to a rounded rectangle or a circle and can draw a border
 * along that shape. The constructor reads the corner radii, circle flag and border settings.
 * onSizeChanged builds the clip path inside the padding, plus a Region of it for hit tests.
 * dispatchDraw draws the children into an offscreen layer, adds the border and masks the layer
 * with the path. dispatchTouchEvent uses the region to ignore gestures that start outside the
 * shape.
 */
package com.alibaba.felin.core.viewgroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.felin.core.foreground.ForegroundRelativeLayout;

import app.theme.ids.StyleableIds;

/**
 * 可以使用该布局来对任意布局做圆角以及圆形裁剪<br>
 *
 */
public class RoundedRelativeLayout extends ForegroundRelativeLayout {
    /**
     * Holds an x and y radius for each corner, in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect expects.
     */
    public float[] cornerRadii = new float[8];
    public Paint paint;
    public Path clipPath;
    public Region clipRegion;
    public int strokeColor;
    public int strokeWidth;
    public boolean isCircle = false;
    public int offset = 10;


    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray tar = context.obtainStyledAttributes(attrs, StyleableIds.RoundedRelativeLayout);
        isCircle = tar.getBoolean(StyleableIds.RoundedRelativeLayout_isCircle, false);
        strokeColor = tar.getColor(StyleableIds.RoundedRelativeLayout_strokeColor, Color.WHITE);
        strokeWidth = tar.getDimensionPixelSize(StyleableIds.RoundedRelativeLayout_strokeWidth, 0);
        int cornerRadius = tar.getDimensionPixelSize(StyleableIds.RoundedRelativeLayout_cornerRadius, 0);
        // Any corner without its own attribute falls back to cornerRadius, which is itself 0 by
        // default.
        int leftTopCornerRadius = tar.getDimensionPixelSize(StyleableIds.RoundedRelativeLayout_leftTopCornerRadius, cornerRadius);
        int rightTopCornerRadius = tar.getDimensionPixelSize(StyleableIds.RoundedRelativeLayout_rightTopCornerRadius, cornerRadius);
        int leftBottomCornerRadius = tar.getDimensionPixelSize(StyleableIds.RoundedRelativeLayout_leftBottomCornerRadius, cornerRadius);
        int rightBottomCornerRadius = tar.getDimensionPixelSize(StyleableIds.RoundedRelativeLayout_rightBottomCornerRadius, cornerRadius);
        tar.recycle();


        // Each corner uses the same radius for x and y, giving circular arcs.
        cornerRadii[0] = cornerRadii[1] = leftTopCornerRadius;
        cornerRadii[2] = cornerRadii[3] = rightTopCornerRadius;
        cornerRadii[4] = cornerRadii[5] = rightBottomCornerRadius;
        cornerRadii[6] = cornerRadii[7] = leftBottomCornerRadius;

        clipPath = new Path();
        clipRegion = new Region();

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // An offscreen layer is needed so the DST_IN mask below cuts only this view's pixels and
        // not what is already drawn beneath it.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null,
                Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);

        if (strokeWidth > 0) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // The stroke is centred on the path, and the mask then removes the half outside it.
            // Doubling the width leaves strokeWidth visible inside the shape.
            paint.setStrokeWidth(strokeWidth * 2);
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(clipPath, paint);
        }
        // DST_IN keeps layer pixels only where the filled path is drawn. The paint's colour and
        // style are reset because the border step changed them.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(clipPath, paint);

        // Restoring puts the masked layer back onto the original canvas.
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        RectF rectF = new RectF();
        rectF.left = getPaddingLeft();
        rectF.top = getPaddingTop();
        rectF.right = width - getPaddingRight();
        rectF.bottom = height - getPaddingBottom();
        clipPath.reset();

        if (isCircle) {
            float radius = 0;
            // The radius is half the shorter side of the padded area. A 200×100 view with no
            // padding gives radius 50 centred at (100, 50).
            if (rectF.width() >= rectF.height()) {
                radius = rectF.height() / 2;
            } else {
                radius = rectF.width() / 2;
            }
            // The centre is the view's centre, not the centre of the padded area.
            PointF center = new PointF(width / 2, height / 2);
            clipPath.addCircle(center.x, center.y, radius, Path.Direction.CW);
            clipPath.moveTo(-offset, -offset);
            clipPath.moveTo(width + offset, height + offset);
        } else {
            clipPath.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
        }
        // The region is the path limited to the padded rectangle, so hit tests match the drawn
        // shape.
        final Region region = new Region((int) rectF.left, (int) rectF.top,
                (int) rectF.right, (int) rectF.bottom);
        clipRegion.setPath(clipPath, region);
    }

    /**
     * Gestures that start outside the clipped shape return false and are not delivered to
     * children, so the transparent corners pass events through to views below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 是在这个内部，否则不处理
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && !clipRegion.contains((int) event.getX(), (int) event.getY())) {
            return false;
        } else {
            // Later events of a gesture that started inside the shape are passed on even if the
            // finger leaves it.
            return super.dispatchTouchEvent(event);
        }
    }
}
