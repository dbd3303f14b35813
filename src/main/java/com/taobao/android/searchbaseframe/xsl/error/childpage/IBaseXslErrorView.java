package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseXslErrorView as its widget, view and presenter call it.
 */
public interface IBaseXslErrorView extends IView<FrameLayout, IBaseXslErrorPresenter> {
    void setHeight(int height);

    void setVisibility(boolean isVisible);

    void showErrorCode(String extraMsg);

    void showNetError(String errorMsg);

    void showNoProduct();

    void showProgramError(String errorMsg);
}
