/*
 * TextView that uppercases any text it is given, using the locale of the current resource
 * configuration, so both the stored text and the shown text are uppercase.
 */
package com.alibaba.felin.core.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 大写转换的TextView
 *
 */
public class FelinAllCapsTextView extends AppCompatTextView {

    public FelinAllCapsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FelinAllCapsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null passes through as null. Other text is turned into a plain String first, so any
        // spans in the input are lost.
        super.setText(text != null ? text.toString().toUpperCase(
                getContext().getResources().getConfiguration().locale) : null, type);
    }
}
