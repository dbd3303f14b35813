/*
 * Serves as a base class for menu items. It stores the four objects passed to init and supplies
 * defaults: enabled, no subtitle, no custom view, switch off, and empty handlers for click,
 * switch, menu close and window close. Opening the menu calls update, which asks the stored list
 * to refresh this item, so init must have run first.
 */
package com.taobao.android.xsearchplugin.debugger.protocal;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidget;

public abstract class XSDItemBase implements XSDItem {
    private Activity mActivity;
    private SCore mCore;
    private XSDList mList;
    private IWidget mWidget;

    public Activity getActivity() {
        return mActivity;
    }

    public SCore getCore() {
        return mCore;
    }

    public XSDList getList() {
        return mList;
    }

    public IWidget getWidget() {
        return mWidget;
    }

    @Override
    public void init(Activity activity, IWidget widget, SCore core, XSDList list) {
        mActivity = activity;
        mWidget = widget;
        mCore = core;
        mList = list;
    }

    @Override
    public boolean enabled() {
        return true;
    }

    @Override
    public String getSubTitle() {
        return null;
    }

    @Nullable
    @Override
    public View getCustomView() {
        return null;
    }

    @Override
    public void onMenuOpen() {
        update();
    }

    @Override
    public void onMenuClose() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onWindowClose(XSDWindow closedWindow) {
    }

    @Override
    public void onSwitch(boolean isChecked) {
    }

    @Override
    public boolean getSwitchState() {
        return false;
    }

    /**
     * Redraws this item through the list stored by init; before init the list is null, so this
     * call throws a NullPointerException.
     */
    public void update() {
        getList().update(this);
    }

}
