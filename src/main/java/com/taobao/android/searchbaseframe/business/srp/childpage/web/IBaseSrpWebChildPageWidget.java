package com.taobao.android.searchbaseframe.business.srp.childpage.web;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.business.srp.childpage.base.IBaseSrpChildPageWidget;

/**
 * A child page that shows a web page in a tab.
 */
public interface IBaseSrpWebChildPageWidget extends IBaseSrpChildPageWidget<FrameLayout> {
}
