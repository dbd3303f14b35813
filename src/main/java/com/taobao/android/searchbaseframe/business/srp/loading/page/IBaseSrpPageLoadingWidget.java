package com.taobao.android.searchbaseframe.business.srp.loading.page;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Widget of the full-page loading overlay.
 */
public interface IBaseSrpPageLoadingWidget extends IViewWidget<Void, FrameLayout> {
}
