package com.taobao.android.searchbaseframe.business.recommend.listheader;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseRcmdListHeaderWidget.
 */
public interface IBaseRcmdListHeaderWidget extends IViewWidget<Void, FrameLayout> {
}
