package com.taobao.android.searchbaseframe.mod;

import android.view.View;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * A page module rendered by a muise template.
 */
public interface IMuiseModWidget extends IViewWidget<Object, View> {
}
