package com.taobao.android.searchbaseframe.business.srp.error.page;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Widget of a whole page's error state.
 */
public interface IBaseSrpPageErrorWidget extends IViewWidget<Void, FrameLayout> {
}
