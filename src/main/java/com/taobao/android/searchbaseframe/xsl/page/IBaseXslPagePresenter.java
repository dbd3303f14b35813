package com.taobao.android.searchbaseframe.xsl.page;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPageWidget;

/**
 * Contract of BaseXslPagePresenter as its widget, view and presenter call it.
 */
public interface IBaseXslPagePresenter extends IPresenter<IBaseXslPageView, BaseXslPageWidget> {
    /**
     * pos is the child page's index among the tabs.
     */
    View ensureChildPageView(int pos);

    RecyclerView getChildPageRecyclerView(int pos);

    BaseXslNormalChildPageWidget getChildPageWidget(int pos);

    boolean isChildViewCreated(int pos);

    boolean isInitSearchEventNotified();

    /**
     * Same ten offset values, in the same order, as IBaseXslPageView.onOffsetChanged.
     */
    void onHeaderOffsetChanged(int offset, int prevOffset, int pinTop, int pinBottom, int foldOffset, int transHeight, int tabTop, int tabHeight, int contentTop, int contentHeight);

    void onPageSelected(int pos);

    void onTabChangedTo(int newIndex);

    void setBackground(String type, String url);

    void switchToTab(int pos, boolean force);

    /**
     * Takes view, widget and core in that argument order.
     */
    void bind(IBaseXslPageView iBaseXslPageView, BaseXslPageWidget baseXslPageWidget, SCore sCore);
}
