package com.taobao.android.searchbaseframe.business.recommend.singletab;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Contract of BaseRcmdSingleChildWidget as its presenter calls it.
 */
public interface IBaseRcmdSingleChildWidget extends IViewWidget<Void, ViewGroup> {
    /**
     * Child pages are created first; bindChildWithData then fills them.
     */
    void createChildPageWidget();

    void bindChildWithData();
}
