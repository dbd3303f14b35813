package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseXslNormalChildPageView as its widget, view and presenter call it.
 */
public interface IBaseXslNormalChildPageView extends IView<FrameLayout, IBaseXslNormalChildPagePresenter> {
}
