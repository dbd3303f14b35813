/*
 * Presenter of a search result page that shows one child page per tab in a pager. init attaches
 * the widget, subscribes to the init datasource and the widget's events, and applies top paddings
 * from page config. The first successful new SearchEvent.After builds the top and tab headers from
 * the result's layout info and tells the view how many pages to create, while PartialAfter
 * rebuilds only the parts its config names. Child page widgets are created lazily per pager
 * position and cached in mChildPages, which tab switching, exposure updates and lookups all read,
 * and header scroll offsets from the view drive visible and invisible callbacks on top headers.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.mod.VisibleStateListener;
import com.taobao.android.searchbaseframe.util.Pair;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslLayoutInfo;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;
import com.taobao.android.searchbaseframe.xsl.page.event.XslPagePaddingEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BaseXslPagePresenter extends AbsPresenter<IBaseXslPageView, BaseXslPageWidget> implements IBaseXslPagePresenter {
    private static final String LOG_TAG = "BaseXslPagePresenter";

    private final String BG_TYPE_IMAGE = "image";
    private final String BG_TYPE_IMAGE_LOCAL = "_image_local_";

    /**
     * Set once, so headers and the page count are built only for the first successful new search.
     */
    private boolean mTabSetted = false;
    /**
     * -1 means onTabChangedTo has never run, -2 means its first call has been consumed, and any
     * other value is the entered tab.
     */
    private int mCurrentTabIndex = -1;
    /**
     * Stays 0 until the first successful search, so switchToTab does nothing before then.
     */
    private int mCurrentTabCount = 0;
    private SparseArray<IBaseXslNormalChildPageWidget> mChildPages = new SparseArray<>();
    /**
     * Each top header widget paired with the visibility last reported to it; entries start as
     * FALSE.
     */
    private final ArrayList<Pair<IViewWidget, Boolean>> mTopHeadersStates = new ArrayList<>();
    /**
     * Set by a new After or any PartialAfter, even when the result turns out missing or failed.
     */
    private boolean mInitSearchEventNotified = false;

    private void addHeaderWidget() {
        XslSearchResult searchResult = (XslSearchResult) getWidget().getModel().getInitDatasource().getTotalSearchResult();
        XslLayoutInfo xslLayoutInfo = searchResult.getLayoutInfo();

        addTopWidget(searchResult, xslLayoutInfo);
        addTabWidget(searchResult, xslLayoutInfo);
    }

    private void addTabWidget(XslSearchResult searchResult, XslLayoutInfo xslLayoutInfo) {
        // index counts every entry, empty ones included, so the logged index is the position in
        // the layout list: for ["", "a"] the header "a" is logged as 1.
        int index = -1;
        for (String name : xslLayoutInfo.tabHeaders) {
            index++;
            if (TextUtils.isEmpty(name)) {
                getCore().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = searchResult.getMod(name);
            if (bean == null) {
                getCore().log().e(LOG_TAG, "no mod for : " + name);
            } else {
                getWidget().addTabHeader(bean);
                getCore().log().df(LOG_TAG, "Create TabHeader(%d): %s", index, bean.type);
            }
        }
    }

    private void addTopWidget(XslSearchResult searchResult, XslLayoutInfo xslLayoutInfo) {
        int index = -1;
        for (String name : xslLayoutInfo.topHeaders) {
            index++;
            if (TextUtils.isEmpty(name)) {
                getCore().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = searchResult.getMod(name);
            if (bean == null) {
                getCore().log().e(LOG_TAG, "no mod for : " + name);
            } else {
                IViewWidget widget = getWidget().addTopHeader(bean);
                // Only widgets that were actually created are tracked for visibility callbacks.
                if (widget != null) {
                    mTopHeadersStates.add(Pair.create(widget, Boolean.FALSE));
                }
                getCore().log().df(LOG_TAG, "Create TopHeader(%d): %s", index, bean.type);
            }
        }
    }

    private void updatePaddings() {
        PageModel pageModel = getWidget().getModel().getPageModel();
        int topPaddingTop = 0;
        // A missing or non-Integer config value leaves that padding at 0.
        Object config = pageModel.getPageConfig("XslPageConfig_TopPaddingTop");
        if (config instanceof Integer) {
            topPaddingTop = (int) config;
        }

        int topPaddingBottom = 0;
        config = pageModel.getPageConfig("XslPageConfig_TopPaddingBottom");
        if (config instanceof Integer) {
            topPaddingBottom = (int) config;
        }

        getIView().setTopPaddings(topPaddingTop, topPaddingBottom);
        if (getCore().config().xsl().colorPadding) {
            getIView().enablePaddingColor();
        }
    }

    @Override
    public View ensureChildPageView(int pos) {
        // A cached widget is reused; otherwise a new one is created and cached under pos, so each
        // position gets one widget.
        if (mChildPages.get(pos) != null) {
            return mChildPages.get(pos).getView();
        } else {
            XslDatasource ds = (XslDatasource) getWidget().getModel().getInitDatasource();
            int currentPos = ds.getCurrentTabIndex();
            // The first argument is true for every position except the datasource's current tab.
            BaseXslNormalChildPageWidget widget = (BaseXslNormalChildPageWidget) getWidget().createChildPageWidget(pos != currentPos, pos);
            mChildPages.put(pos, widget);
            return widget.getView();
        }
    }

    @Override
    public RecyclerView getChildPageRecyclerView(int pos) {
        // Needs ensureChildPageView(pos) to have run first; for an uncreated position get returns
        // null and this throws NullPointerException.
        return mChildPages.get(pos).getRecyclerView();
    }

    @Override
    public BaseXslNormalChildPageWidget getChildPageWidget(int pos) {
        // Returns null for a position whose child page has not been created.
        return (BaseXslNormalChildPageWidget) mChildPages.get(pos);
    }

    @Override
    public void init() {
        getWidget().attachToContainer();
        getWidget().createChituWidget();
        getWidget().getModel().getInitDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        // Paddings are applied once here and again on every XslPagePaddingEvent.
        updatePaddings();
    }

    @Override
    public boolean isChildViewCreated(int pos) {
        return mChildPages.get(pos) != null;
    }

    @Override
    public boolean isInitSearchEventNotified() {
        return mInitSearchEventNotified;
    }

    public void onEventMainThread(XslPagePaddingEvent evt) {
        updatePaddings();
    }

    @Override
    public void onHeaderOffsetChanged(int offset, int prevOffset, int pinTop, int pinBottom, int foldOffset, int transHeight, int tabTop, int tabHeight, int contentTop, int contentHeight) {
        getWidget().onHeaderOffsetChanged(offset, prevOffset, pinTop, pinBottom, foldOffset, transHeight, tabTop, tabHeight, contentTop, contentHeight);
        // Every created child page refreshes its exposure location on each header offset change.
        for (int i = 0; i < mChildPages.size(); ++i) {
            IBaseXslNormalChildPageWidget widget = mChildPages.valueAt(i);
            widget.updateExposeLocation();
        }
        // curTop sums header heights, so each header is judged by its bottom edge. With pinTop 300
        // and pinBottom 100 the threshold is 200; headers of height 120 and 120 end at 120
        // (hidden) and 240 (visible). Callbacks fire only when the stored flag flips, so a header
        // starting at FALSE that lies below the threshold gets onWidgetViewVisible on the first
        // call.
        int curTop = 0;
        for (Pair<IViewWidget, Boolean> pair: mTopHeadersStates) {
            IViewWidget w = pair.first;
            boolean visible = pair.second;
            curTop += w.getView().getHeight();
            if (curTop <= (pinTop - pinBottom)) {
                if (visible) {
                    pair.second = false;
                    if (w instanceof VisibleStateListener)
                        ((VisibleStateListener) w).onWidgetViewInvisible();
                }
            } else {
                if (!visible) {
                    pair.second = true;
                    if (w instanceof VisibleStateListener)
                        ((VisibleStateListener) w).onWidgetViewVisible();
                }
            }
        }
    }



    @Override
    public void onPageSelected(int pos) {
        getWidget().postEvent(XslChildPageEvent.TabSelected.create(pos));
    }

    @Override
    public void onTabChangedTo(int newIndex) {
        // The first call only records -2 and returns, so the initial primary page gets no enter or
        // rebind. The next call with any index, the same one included, then differs from -2 and
        // enters that tab without leaving one.
        if (mCurrentTabIndex == -1) {
            mCurrentTabIndex = -2;//just for init
            return;
        }

        if (mCurrentTabIndex != newIndex) {
            // A negative index means no tab was entered yet, so there is none to leave.
            if (mCurrentTabIndex >= 0)
                mChildPages.get(mCurrentTabIndex).onTabLeave();

            mCurrentTabIndex = newIndex;

            // Relies on ensureChildPageView having created the page for newIndex; a missing entry
            // throws NullPointerException.
            BaseXslNormalChildPageWidget childPageWidget = (BaseXslNormalChildPageWidget) mChildPages.get(newIndex);
            childPageWidget.onTabEnter();
            // 触发刷新
            childPageWidget.bindWithData(null);
        }
    }

    @Override
    public void setBackground(String type, String url) {
        // Any other type leaves the background unchanged.
        if (BG_TYPE_IMAGE.equals(type)) {
            getIView().setBackgroundImage(url);
        } else if (BG_TYPE_IMAGE_LOCAL.equals(type)) {
            getIView().setBackgroundImageResource(url);
        }
    }

    @Override
    public void switchToTab(int pos, boolean force) {
        // Clamps into [0, count-1]: with 3 tabs, 5 becomes 2 and -1 becomes 0; with 0 tabs pos
        // ends at -1 and the call returns.
        if (pos < 0) pos = 0;
        if (pos >= mCurrentTabCount) pos = mCurrentTabCount - 1;

        if (pos < 0) return;

        getIView().switchToTab(pos, force);
    }

    @Override
    public void bind(IBaseXslPageView iBaseXslPageView, BaseXslPageWidget baseXslPageWidget, SCore sCore) {
        try {
            // Failures reading the activity start time are swallowed so binding always continues;
            // the presenter start time is recorded before super.bind.
            Long timeStamp = SearchFrameSDK.getActivityStartTime().get(baseXslPageWidget.getActivity());
            if (timeStamp != null)
                baseXslPageWidget.getModel().getPageModel().getFirstScreenPerfMeasureEvent().setPageStartTime(timeStamp);
        } catch (Throwable e ){
            e.printStackTrace();
        }
        baseXslPageWidget.getModel().getPageModel().getFirstScreenPerfMeasureEvent().setStartTime(System.currentTimeMillis());
        super.bind(iBaseXslPageView, baseXslPageWidget, sCore);
    }

    public void onEventMainThread(SearchEvent.After evt) {
        // Only new searches matter here; other After events are ignored.
        if (!evt.isNew()) return;

        mInitSearchEventNotified = true;

        XslSearchResult xslSearchResult = (XslSearchResult) getWidget().getModel().getInitDatasource().getTotalSearchResult();
        // A missing or failed result leaves mTabSetted false, so a later new search can still
        // build the headers.
        if (xslSearchResult == null || xslSearchResult.isFailed()) return;
        if (!mTabSetted) {
            mTabSetted = true;
            getWidget().removeAllTops();
            getWidget().removeAllTabs();
            addHeaderWidget();
            List<TabBean> tabs = xslSearchResult.getTabs();
            // A null tab list is treated as a single page.
            int tabCount = (tabs == null) ? 1 : tabs.size();
            mCurrentTabCount = tabCount;
            getIView().setPageCount(tabCount, xslSearchResult.getDefaultTabIndex());
        }
    }

    /**
     * Unlike After, this has no isNew or failure check, and it rebuilds only the sections named in
     * the partial config.
     */
    public void onEventMainThread(SearchEvent.PartialAfter evt) {
        mInitSearchEventNotified = true;

        Set<String> config = evt.getPartialConfig();

        XslSearchResult xslSearchResult = (XslSearchResult) getWidget().getModel().getInitDatasource().getTotalSearchResult();
        XslLayoutInfo xslLayoutInfo = xslSearchResult.getLayoutInfo();
        if (config.contains("topHeader")) {
            // States are cleared with the old headers so removed widgets get no further visibility
            // callbacks.
            mTopHeadersStates.clear();
            getWidget().removeAllTops();
            addTopWidget(xslSearchResult, xslLayoutInfo);
        }
        if (config.contains("tab")) {
            getWidget().removeAllTabs();
            addTabWidget(xslSearchResult, xslLayoutInfo);
        }
    }
}
