package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseXslLoadingView as its widget, view and presenter call it.
 */
public interface IBaseXslLoadingView extends IView<FrameLayout, IBaseXslLoadingPresenter> {
    void setVisibility(boolean show);

    void toError();

    void toLoading();

    void toNoMore();

    void toWaiting();
}
