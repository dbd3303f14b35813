/*
 * TextView subclass that only forwards its two constructors to TextView; AutoFitTextView builds on
 * it.
 */
package com.alibaba.felin.core.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
