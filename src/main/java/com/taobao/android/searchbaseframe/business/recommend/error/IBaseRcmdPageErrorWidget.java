package com.taobao.android.searchbaseframe.business.recommend.error;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseRcmdPageErrorWidget.
 */
public interface IBaseRcmdPageErrorWidget extends IViewWidget<Void, FrameLayout> {
}
