package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Widget of the list footer that loads the next page.
 */
public interface IBaseSrpLoadingWidget extends IViewWidget<Void, FrameLayout> {
}
