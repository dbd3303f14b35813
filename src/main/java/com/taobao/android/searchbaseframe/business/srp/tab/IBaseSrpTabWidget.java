package com.taobao.android.searchbaseframe.business.srp.tab;

import com.google.android.material.tabs.TabLayout;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Widget of the result page's tab bar.
 */
public interface IBaseSrpTabWidget extends IViewWidget<Void, TabLayout> {
}
