package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseXslListFooterView as its widget, view and presenter call it.
 */
public interface IBaseXslListFooterView extends IView<LinearLayout, IBaseXslListFooterPresenter> {
    ViewGroup getListFooterContainer();

    void addToListFooter(View view, int index);

    void removeListFooter(View view);
}
