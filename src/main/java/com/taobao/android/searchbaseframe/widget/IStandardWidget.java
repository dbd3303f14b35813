package com.taobao.android.searchbaseframe.widget;

import android.view.View;

/**
 * A widget with a view that is filled from one bean.
 */
public interface IStandardWidget<BEAN, V extends View> {
    V getView();

    void ensureView();

    void bindWithData(BEAN data);
}
