package com.taobao.android.searchbaseframe.widget;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * For a widget whose view the owner places itself: adding and removing do nothing.
 */
public class NoOpViewSetter implements ViewSetter {
    /**
     * The view is never added here, so the owner has to place it in its layout itself.
     */
    @Override
    public void onAddView(@NonNull View view) {
    }

    @Override
    public void onRemoveView(@NonNull View view) {
    }
}
