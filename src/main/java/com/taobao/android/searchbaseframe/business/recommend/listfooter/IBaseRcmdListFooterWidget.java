package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseRcmdListFooterWidget.
 */
public interface IBaseRcmdListFooterWidget extends IViewWidget<Void, FrameLayout> {
}
