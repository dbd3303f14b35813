/*
 * Header widget type, with a SearchAppBarLayout as its view and no bound data.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseSrpHeaderWidget extends IViewWidget<Void, SearchAppBarLayout> {
}
