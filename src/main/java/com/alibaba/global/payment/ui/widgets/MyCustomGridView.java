/*
 * Makes a GridView measure itself at the full height of all its rows instead of scrolling within a
 * limited height.
 */
package com.alibaba.global.payment.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyCustomGridView extends GridView {


    public MyCustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);



    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large limit lets the grid take as much height as its rows need;
        // shifting right by 2 keeps the size inside the bits that MeasureSpec reserves for the
        // size.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    public MyCustomGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
