package com.taobao.android.searchbaseframe.business.recommend.tab;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseRcmdTabWidget.
 */
public interface IBaseRcmdTabWidget extends IViewWidget<Void, CoordinatorLayout> {
}
