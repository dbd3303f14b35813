package com.taobao.android.searchbaseframe.widget;

import com.taobao.android.searchbaseframe.SCore;

/**
 * Base presenter: keeps its view, widget and the core; destroy() leaves the widget's event bus.
 */
public abstract class AbsPresenter<IV, W extends IWidget> implements IPresenter<IV, W> {
    private IV mIView;
    private W mWidget;
    private SCore mCore;

    @Override
    public void bind(IV iView, W widget, SCore core) {
        mIView = iView;
        mWidget = widget;
        mCore = core;
    }

    public IV getIView() {
        return mIView;
    }

    public W getWidget() {
        return mWidget;
    }

    public SCore getCore() {
        return mCore;
    }

    @Override
    public void destroy() {
        if (mWidget != null) {
            mWidget.unsubscribeEvent(this);
        }
    }
}
