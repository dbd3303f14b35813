package com.taobao.android.searchbaseframe.xsl.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseXslPageView as its widget, view and presenter call it.
 */
public interface IBaseXslPageView extends IView<FrameLayout, IBaseXslPagePresenter> {
    void addViewInFrame(View v);

    void enablePaddingColor();

    ViewGroup getChildPageContainer(int pos);

    ViewGroup getTabContainer();

    ViewGroup getTopContainer();

    int getViewPagerBottom();

    /**
     * The no-argument gotoFold and gotoTop sit beside versions that take an animate flag.
     */
    void gotoFold();

    void gotoTop();

    boolean isReachBottom();

    boolean isReachTop();

    /**
     * Ten ints in a fixed order; the presenter's onHeaderOffsetChanged mirrors it.
     */
    void onOffsetChanged(int offset, int prevOffset, int pinTop, int pinBottom, int foldOffset, int transHeight, int tabTop, int tabHeight, int contentTop, int contentHeight);

    void pinFold();

    void setBackgroundAnimate(boolean animate);

    void setBackgroundImage(String path);

    void setBackgroundImageResource(String id);

    void setDisableDrag(boolean disable);

    void setListBgColor(String color);

    /**
     * Takes the tab count, then the index shown first.
     */
    void setPageCount(int tabCount, int defaultIndex);

    /**
     * Padding, then a separate bottom padding, as in the list header setters.
     */
    void setTopPaddings(int padding, int paddingBottom);

    void setTransHeight(int transHeight);

    void switchToTab(int pos, boolean force);

    void gotoFold(boolean animate);

    void gotoTop(boolean animate);
}
