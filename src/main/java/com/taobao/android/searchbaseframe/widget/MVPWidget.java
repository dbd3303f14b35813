package com.taobao.android.searchbaseframe.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * A view widget split into a view half and a presenter half, both made by the widget's creators.
 * The presenter is initialised at once; the view is created when first needed.
 */
public abstract class MVPWidget<V extends View, IV extends IView, IP extends IPresenter, MODEL, BEAN>
        extends ViewWidget<BEAN, V, MODEL> {
    protected IV mIView;
    protected IP mPresenter;

    @SuppressWarnings("unchecked")
    public MVPWidget(Activity activity, IWidgetHolder parent, MODEL model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
        mIView = createIView();
        mPresenter = createIPresenter();
        mIView.bind(mPresenter, getCore());
        mPresenter.bind(mIView, this, getCore());
        mPresenter.init();
    }

    public abstract IV createIView();

    public abstract IP createIPresenter();

    public IV getIView() {
        return mIView;
    }

    public IP getPresenter() {
        return mPresenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected V onCreateView() {
        return (V) mIView.createView(mActivity, mContainer);
    }

    @Override
    public void onComponentDestroy() {
        super.onComponentDestroy();
        mPresenter.destroy();
        mIView.destroy();
    }
}
