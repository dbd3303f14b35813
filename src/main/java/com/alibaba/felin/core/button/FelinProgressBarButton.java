/*
 * Compound button that inflates a layout holding a text label and a progress bar and swaps between
 * them: enabled shows the text, disabled shows the bar instead. The constructor inflates and binds
 * the two views, then applies the text, size and colour attributes. setEnabled and setText act on
 * the views bound there.
 */
package com.alibaba.felin.core.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.theme.ids.Ids;
import app.theme.ids.Layouts;
import app.theme.ids.StyleableIds;

/**
 * ProgressBarButton
 */
public class FelinProgressBarButton extends FrameLayout {

    public ProgressBar progressBar;
    public TextView textView;


    public FelinProgressBarButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FelinProgressBarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, 0, 0);
    }

    public final void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        FrameLayout.inflate(getContext(), Layouts.felinProgressBarButton, this);
        textView = (TextView) findViewById(Ids.buttonText);
        progressBar = (ProgressBar) findViewById(Ids.progressBar);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.FelinProgressBarButton,
                defStyle, defStyleRes);

        // Defaults to 14sp, e.g. 28px at scaled density 2. It is applied below as a pixel value so
        // it is not scaled a second time.
        int textSize = a.getDimensionPixelSize(StyleableIds.FelinProgressBarButton_textSize,
                spToPx(context, 14));
        ColorStateList textColor = a.getColorStateList(StyleableIds.FelinProgressBarButton_textColor);
        CharSequence text = a.getText(StyleableIds.FelinProgressBarButton_text);
        a.recycle();
        if (text != null) {
            textView.setText(text);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A null colour from a missing textColor attribute keeps the layout's colour.
        if (textColor != null) {
            textView.setTextColor(textColor);
        }
    }


    /**
     * Scaled density includes the user's font scale, so the size follows the system text size
     * setting; the result rounds to the nearest pixel.
     */
    public final int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the text's space in the layout, so the button does
            // not shrink while the bar shows.
            textView.setVisibility(View.INVISIBLE);
        }
        super.setEnabled(enabled);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
