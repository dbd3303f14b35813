package com.taobao.android.searchbaseframe.widget;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * A widget whose view is created on demand and put into its container through its view setter.
 */
public interface IViewWidget<BEAN, V extends View> extends IWidget, IStandardWidget<BEAN, V> {
    /**
     * Null until the view is created; isViewCreated tells which.
     */
    @Nullable
    V getView();

    void ensureView();

    boolean isViewCreated();

    void attachToContainer();

    void removeFromContainer();

    void destroyAndRemoveFromParent();

    void bindWithData(@Nullable BEAN data);
}
