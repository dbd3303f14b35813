// Stand-in for felin's com.alibaba.felin.core.wishbutton.WishButton (outside UI library): the heart
// button whose listener the wish list's WishListener is; only the type is named.
package com.alibaba.felin.core.wishbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class WishButton extends AppCompatImageView {
    public WishButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
