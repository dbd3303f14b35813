package com.taobao.android.searchbaseframe.mod;

import android.view.View;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * A page module rendered by a weex template.
 */
public interface IWeexModWidget extends IViewWidget<BaseTypedBean, View> {
}
