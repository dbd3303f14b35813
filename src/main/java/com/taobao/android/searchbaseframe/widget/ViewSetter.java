package com.taobao.android.searchbaseframe.widget;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Places a widget's view into (and takes it out of) the layout its parent chose for it.
 */
public interface ViewSetter {
    /**
     * Called on attach in place of adding the view to a container.
     */
    void onAddView(@NonNull View view);

    /**
     * Called on removal in place of the container's own removeView.
     */
    void onRemoveView(@NonNull View view);
}
