/*
 * Declares what callers need from a normal child page besides a view widget with cell exposure:
 * its RecyclerView, tab enter and leave hooks, and refreshing exposure positions.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseXslNormalChildPageWidget extends IViewWidget<Void, FrameLayout>, CellExposeable{

    RecyclerView getRecyclerView();
    void onTabEnter();
    void onTabLeave();
    void updateExposeLocation();

}
