package com.taobao.android.searchbaseframe.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;

/**
 * The view half of a widget: bound to its presenter and the core, it creates the Android view and
 * reports user input to its presenter.
 */
public interface IView<V, P> {
    void bind(P presenter, SCore core);

    /**
     * parent may be null; MVPWidget passes its container, which is optional.
     */
    V createView(Context context, @Nullable ViewGroup parent);

    V getView();

    P getPresenter();

    void destroy();
}
