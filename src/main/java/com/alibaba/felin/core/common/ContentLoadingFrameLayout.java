/*
 * Inflates a loading layout into itself as soon as its own XML inflation finishes, then makes the
 * loading view visible 300 ms later.
 */
package com.alibaba.felin.core.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.theme.ids.Ids;
import app.theme.ids.Layouts;

public class ContentLoadingFrameLayout extends FrameLayout {

    public ContentLoadingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void showLoadingDelayed() {
        inflate(getContext(), Layouts.contentLoading, this);
        final View loadingView = findViewById(Ids.loadingView);
        // Being clickable makes the overlay consume taps instead of passing them to views behind
        // it.
        setClickable(true);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(VISIBLE);
            }
        }, 300);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor preview, so no loading layout is inflated there.
        if (isInEditMode()) {
            return;
        }
        showLoadingDelayed();
    }

}
