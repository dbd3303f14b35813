package com.alibaba.felin.core.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page; the dot of the selected page is drawn opaque,
 * the others faded.
 */
public class MaterialPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float dotRadius;
    public final float dotGap;
    public ViewPager viewPager;
    public int pageCount;
    public int selectedPage;

    public MaterialPagerIndicator(Context context) {
        this(context, null);
    }

    public MaterialPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // E.g. at density 2 the radius is 6 px and the gap 16 px.
        dotRadius = 3 * density;
        dotGap = 8 * density;
        dotPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(@NonNull ViewPager viewPager) {
        // The old pager's listener is removed so its page changes no longer move the dot.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        // The count is read once; a later change in the adapter shows only after setViewPager is
        // called again.
        pageCount = adapter == null ? 0 : adapter.getCount();
        selectedPage = viewPager.getCurrentItem();
        // Layout is requested because the width depends on the page count.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. 3 pages at density 2: 3 * 12 + 2 * 16 = 68 px plus padding; with no pages max keeps
        // the gap term at zero.
        int width = (int) Math.ceil(pageCount * 2 * dotRadius + Math.max(0, pageCount - 1) * dotGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * dotRadius) + getPaddingTop() + getPaddingBottom();
        // resolveSize fits the wanted size to the parent's constraints.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float x = getPaddingLeft() + dotRadius;
        for (int i = 0; i < pageCount; i++) {
            // 0x66 is 102 of 255, about 40% opacity.
            dotPaint.setAlpha(i == selectedPage ? 0xFF : 0x66);
            canvas.drawCircle(x, cy, dotRadius, dotPaint);
            x += 2 * dotRadius + dotGap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a redraw; the size does not depend on the selected page.
        selectedPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
