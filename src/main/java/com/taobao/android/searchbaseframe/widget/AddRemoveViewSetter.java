package com.taobao.android.searchbaseframe.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Adds the widget's view to a container and removes it from there.
 */
public class AddRemoveViewSetter implements ViewSetter {
    private final ViewGroup mContainer;

    public AddRemoveViewSetter(ViewGroup container) {
        mContainer = container;
    }

    @Override
    public void onAddView(@NonNull View view) {
        // addView throws if the view still has a parent, so it has to be removed from any other
        // parent first.
        mContainer.addView(view);
    }

    @Override
    public void onRemoveView(@NonNull View view) {
        mContainer.removeView(view);
    }
}
