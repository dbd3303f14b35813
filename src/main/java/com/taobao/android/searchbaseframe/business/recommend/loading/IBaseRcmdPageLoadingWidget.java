package com.taobao.android.searchbaseframe.business.recommend.loading;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseRcmdPageLoadingWidget.
 */
public interface IBaseRcmdPageLoadingWidget extends IViewWidget<Void, FrameLayout> {
}
