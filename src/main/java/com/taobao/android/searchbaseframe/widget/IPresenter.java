package com.taobao.android.searchbaseframe.widget;

import com.taobao.android.searchbaseframe.SCore;

/**
 * The logic half of a widget: bound to its view, widget and the core, then init() subscribes it to
 * what it follows.
 */
public interface IPresenter<IV, W> {
    void bind(IV iView, W widget, SCore core);

    /**
     * MVPWidget calls this right after bind, inside the widget's constructor.
     */
    void init();

    void destroy();
}
