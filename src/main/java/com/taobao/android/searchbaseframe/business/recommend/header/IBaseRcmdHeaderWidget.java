package com.taobao.android.searchbaseframe.business.recommend.header;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseRcmdHeaderWidget.
 */
public interface IBaseRcmdHeaderWidget extends IViewWidget<Void, FrameLayout> {
}
