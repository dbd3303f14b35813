/*
 * A button that enlarges its touch area by setting a TouchDelegate on its parent, covering its
 * bounds grown by four margins. Each margin comes from its own styled attribute and falls back to
 * a shared expand value, which defaults to 25 dp; in the layout editor all four stay 0. The
 * delegate is rebuilt only when the layout bounds change, and in right-to-left layouts the start
 * and end margins change sides.
 */
package com.welteria.module.cylara.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.util.AndroidUtil;
import ui.res.values.ButtonStyleable;

public class TouchDelegateButton extends AppCompatButton {
    public int expandBottom;
    public int expandStart;
    public int expandEnd;
    public int expandTop;

    public int lastLeft;
    public int lastRight;
    public int lastBottom;
    public int lastTop;

    public TouchDelegateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        expandBottom = 0;
        expandStart = 0;
        expandEnd = 0;
        expandTop = 0;
        // These -1 values make the first layout count as a change for any bounds other than all
        // -1.
        lastLeft = -1;
        lastRight = -1;
        lastBottom = -1;
        lastTop = -1;
        if(isInEditMode()){
            return;
        }
        TypedArray b = context.obtainStyledAttributes(attrs,
                ButtonStyleable.touchDelegateButton);

        if (null != b) {
            // the default expansion is truncated to whole pixels
            float defaultExpand = (int) b.getDimension(ButtonStyleable.touchDelegateButtonExpand, dpToPx(
                    context, 25.0f));

            expandBottom = (int) b.getDimension(ButtonStyleable.touchDelegateButtonExpandBottom,
                    defaultExpand);

            expandStart = (int) b.getDimension(ButtonStyleable.touchDelegateButtonExpandStart,
                    defaultExpand);

            expandEnd = (int) b.getDimension(ButtonStyleable.touchDelegateButtonExpandEnd,
                    defaultExpand);
            expandTop = (int) b.getDimension(
                    ButtonStyleable.touchDelegateButtonExpandTop, defaultExpand);
            b.recycle();
        }
    }

    public final int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 25 dp at density 2.75 gives 68.75 + 0.5 = 69.25, which
        // becomes 69.
        return (int) ((dp) * scale + 0.5f);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Equal bounds return early, so an unmoved button never replaces its delegate.
        if (left != lastLeft || top != lastTop || right != lastRight || bottom != lastBottom){
            lastLeft = left;
            lastTop = top;
            lastRight = right;
            lastBottom = bottom;
        }else{
            return;
        }

        // A view holds a single touch delegate, so setting another one on this parent replaces
        // this one.
        View parent = (View) getParent();
        if(getContext() == null){
            return;
        }
        // The rectangle is in parent coordinates; for bounds 100..300 with start 20 and end 30,
        // LTR gives 80..330 and RTL gives 70..320.
        if (AndroidUtil.isRtl(getContext())) {
            parent.setTouchDelegate(new TouchDelegate(new Rect(left
                    - expandEnd, top - expandTop, right + expandStart,
                    bottom + expandBottom), this));
        } else {
            parent.setTouchDelegate(new TouchDelegate(new Rect(left
                    - expandStart, top - expandTop, right + expandEnd,
                    bottom + expandBottom), this));
        }
    }
}
