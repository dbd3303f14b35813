package com.taobao.android.searchbaseframe.widget;

import com.taobao.android.searchbaseframe.SCore;

/**
 * Base view half: keeps its presenter and the core.
 */
public abstract class AbsView<V, P> implements IView<V, P> {
    private P mPresenter;
    private SCore mCore;

    @Override
    public void bind(P presenter, SCore core) {
        mPresenter = presenter;
        mCore = core;
    }

    @Override
    public P getPresenter() {
        return mPresenter;
    }

    public SCore getCore() {
        return mCore;
    }

    @Override
    public void destroy() {
    }
}
