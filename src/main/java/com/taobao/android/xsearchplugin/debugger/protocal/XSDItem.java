/*
 * Defines one entry of a debugger menu. The menu reads the entry's title, subtitle, group, switch
 * state and optional custom view. It calls the entry back on clicks, switch toggles, menu open and
 * close, and window close.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidget;

public interface XSDItem {

    /**
     * Hands the item the host activity, widget, core and the list that shows it.
     */
    void init(Activity activity, IWidget widget, SCore core, XSDList list);

    // 一个item会不会展示在菜单里
    boolean enabled();

    // 在菜单中展示的标题
    String getItemTitle();

    // 在菜单中展示的子标题
    String getSubTitle();

    // 如果此项有开关状态，则返回开关状态
    boolean getSwitchState();

    // 自定义View，不为空时会覆盖该菜单项的样式
    @Nullable
    View getCustomView();

    // 在菜单中的分组
    String getGroup();

    // 作为菜单添加到顶层时需要指定类型
    @NonNull
    XSDebuggerType getType();

    // 可点击
    @UiThread
    void onClick();

    // 菜单被选中
    @UiThread
    void onMenuOpen();

    // 菜单被取消选中
    @UiThread
    void onMenuClose();


    // 每次X搜索窗口关闭时回调
    @UiThread
    void onWindowClose(XSDWindow closedWindow);

    /**
     * Receives the new checked state when this item's switch is toggled.
     */
    @UiThread
    void onSwitch(boolean isChecked);

}
