/*
 * Contract for a search child page widget with a ROOT_VIEW root view and no bound data (Void): tab
 * callbacks and arguments, header binding and display, shared component update and teardown.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.base;

import android.os.Bundle;
import android.view.View;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseSrpChildPageWidget<ROOT_VIEW extends View> extends IViewWidget<Void, ROOT_VIEW> {
    /**
     * 当子Page的Tab切换时，会触发该回调
     */
    void onTabChanged();

    /**
     * 设置子Page的Tab参数
     */
    void setTabArguments(Bundle arguments);

    /**
     * 绑定 Header
     */
    void bindHeaderPartner();

    void updateSharedComponent();

    /**
     * 展示Header当中的Widget
     */
    void showHeaderWidgets();

    void onDestroyChildPage();
}
