package com.alibaba.global.payment.ui.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Dots under a banner pager, one a page, the current page's dot drawn in the active colour.
 */
public class PaymentMaterialPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current;

    public PaymentMaterialPagerIndicator(Context context) {
        this(context, null);
    }

    public PaymentMaterialPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager stops it from updating this view and holding a reference to
        // it.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // A new pager starts the dot on its current page, not on the first one.
        current = pager == null ? 0 : pager.getCurrentItem();
        if (pager != null) {
            pager.addOnPageChangeListener(this);
        }
        requestLayout();
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a 12dp slot (twice 6dp) across and 12dp down: 3 pages at density 2 measure
        // 72 × 24px.
        int dot = (int) (6 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(count() * dot * 2, widthMeasureSpec), resolveSize(dot * 2, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count <= 1) {
            // A single page draws no dots, though its slot is still measured.
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float step = radius * 4;
        // This centres the row: 3 pages at density 2 give radius 6, step 24, start (72 − 48) / 2 =
        // 12, so centres fall at 12, 36 and 60.
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFFE62E04 : 0xFFBDBDBD);
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
