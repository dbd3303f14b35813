package com.welteria.module.placeorder.engine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose click handler can mark a touch as consumed by setting clickPrevented during the
 * click callback.
 */
public class ClickPreventableTextView extends AppCompatTextView {

    public boolean clickPrevented = false;

    public ClickPreventableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clear the flag each time before the super class dispatches the touch event
        clickPrevented = false;
        // The super class will call the onclick callback if necessary
        super.onTouchEvent(event);
        // The result of super is ignored on purpose; the event counts as handled only when a click
        // callback set the flag.
        return clickPrevented;
    }

}
