/*
 * Check box whose touch area is widened by installing a TouchDelegate on its parent that covers
 * its bounds plus padding on each side. The constructor reads the padding attributes, each side
 * falling back to touchPadding and that to 25dp. onLayout then rebuilds the delegate whenever the
 * view's bounds change.
 */
package com.alibaba.felin.core.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.theme.ids.StyleableIds;

public class TouchDelegateCheckBox extends AppCompatCheckBox {

    public int touchPaddingBottom;
    public int touchPaddingLeft;
    public int touchPaddingRight;
    public int touchPaddingTop;
    public int lastLeft;
    public int lastRight;
    public int lastBottom;
    public int lastTop;

    public TouchDelegateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchPaddingBottom = 0;
        touchPaddingLeft = 0;
        touchPaddingRight = 0;
        touchPaddingTop = 0;
        // -1 sentinels make the first onLayout always install the delegate.
        lastLeft = -1;
        lastRight = -1;
        lastBottom = -1;
        lastTop = -1;

        // In the layout editor the attributes are not read, leaving all padding at 0.
        if (isInEditMode()) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.TouchDelegateCheckBox);
        if (typedArray != null) {
            // getDimension returns a float in pixels, which the cast truncates; the 25dp fallback
            // is already rounded by dpToPx.
            int padding = (int) typedArray.getDimension(StyleableIds.TouchDelegateCheckBox_touchPadding, dpToPx(context, 25));
            touchPaddingBottom = (int) typedArray.getDimension(StyleableIds.TouchDelegateCheckBox_touchPaddingBottom, padding);
            touchPaddingLeft = (int) typedArray.getDimension(StyleableIds.TouchDelegateCheckBox_touchPaddingLeft, padding);
            touchPaddingRight = (int) typedArray.getDimension(StyleableIds.TouchDelegateCheckBox_touchPaddingRight, padding);
            touchPaddingTop = (int) typedArray.getDimension(StyleableIds.TouchDelegateCheckBox_touchPaddingTop, padding);
            typedArray.recycle();
        }
    }

    public final int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout bounds are in the parent's coordinates, which is what TouchDelegate expects, so
        // the widened rect needs no conversion. A parent holds only one delegate, so this replaces
        // any it had, including one set by a sibling.
        if ((left != lastLeft) || (top != lastTop) || (right != lastRight) || (bottom != lastBottom)) {
            lastLeft = left;
            lastTop = top;
            lastRight = right;
            lastBottom = bottom;
            Rect delegateArea = new Rect(left - touchPaddingLeft, top - touchPaddingTop,
                    right + touchPaddingRight, bottom + touchPaddingBottom);
            TouchDelegate td = new TouchDelegate(delegateArea, this);
            ((View) getParent()).setTouchDelegate(td);
        }
    }
}
