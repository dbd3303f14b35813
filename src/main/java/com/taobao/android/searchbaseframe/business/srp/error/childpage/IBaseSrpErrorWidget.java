package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Widget of a child page's error and empty state.
 */
public interface IBaseSrpErrorWidget extends IViewWidget<Void, FrameLayout> {
}
