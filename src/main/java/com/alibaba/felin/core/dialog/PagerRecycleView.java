/*
 * A RecyclerView subclass that only adds the two XML constructors, each passing its arguments
 * unchanged to RecyclerView.
 */
package com.alibaba.felin.core.dialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class PagerRecycleView extends RecyclerView {
    public PagerRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
