/*
 * Acts as the page widget for a recommendation search page. Each constructor sets single-child or
 * multi-child mode on the page model, then asks the presenter to run its create process. That
 * process calls back into createHeaderWidget, createChildPageWidget, createViewPagerWidget or
 * createXslVPWidget. Header and view-pager views are added into the page view's vertical
 * container, and removing them throws. Getters for the built sub-widgets return null when their
 * mode was not built.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.searchbaseframe.business.common.list.IBaseListWidget;
import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.header.BaseRcmdHeaderWidget;
import com.taobao.android.searchbaseframe.business.recommend.header.IBaseRcmdHeaderWidget;
import com.taobao.android.searchbaseframe.business.recommend.singletab.BaseRcmdSingleChildWidget;
import com.taobao.android.searchbaseframe.business.recommend.singletab.IBaseRcmdSingleChildWidget;
import com.taobao.android.searchbaseframe.business.recommend.tab.IBaseRcmdTabWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.BaseRcmdViewPagerWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.IBaseRcmdViewPagerWidget;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.recommend.viewpager.ui.RcmdViewPager;
import com.taobao.android.searchbaseframe.business.recommend.xslvp.RcmdXSLViewPagerWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.NoOpViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseRcmdPageWidget extends BaseSrpWidget<ViewGroup, IBaseRcmdPageView, IBaseRcmdPagePresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseRcmdPageWidget {
    private static final String LOG_TAG = "BaseRcmdPageWidget";

    /**
     * Only the sub-widgets for the mode chosen at construction are assigned; the rest stay null,
     * which the getters below check.
     */
    private IBaseRcmdHeaderWidget mHeaderWidget;
    private IBaseRcmdViewPagerWidget mViewPagerWidget;
    private RcmdXSLViewPagerWidget mXslTabWidget;
    private IBaseRcmdTabWidget mRcmdTabWidget;
    private IBaseRcmdSingleChildWidget mChildWidget;
    /**
     * Set by the recycler constructor or by setPreCreatedRecyclerView; while it is non-null the
     * presenter skips the header unless the model's isShowHeader is true.
     */
    private PartnerRecyclerView mRecyclerView;
    private ViewGroup mParentViewGroup;


    @Override
    public IBaseRcmdPagePresenter createIPresenter() {
        RcmdFactory factory = getCore().factory().rcmd();
        return factory.pagePresenter.create(null);
    }

    @Override
    public IBaseRcmdPageView createIView() {
        RcmdFactory factory = getCore().factory().rcmd();
        return factory.pageView.create(null);
    }

    public BaseRcmdPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter outerSetter) {
        super(activity, parent, model, container, outerSetter);
        ((WidgetModelAdapter)getModel()).getPageModel().setSingleChildMode(true);
        getPresenter().startCreateProcess();
    }



    public BaseRcmdPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter outerSetter,boolean xslMode) {
        super(activity, parent, model, container, outerSetter);
        ((WidgetModelAdapter)getModel()).getPageModel().setSingleChildMode(false);
        ((WidgetModelAdapter)getModel()).getPageModel().setPostScrollEventByList(true);
        getPresenter().startXslCreateProcess();
    }

    public BaseRcmdPageWidget(@NonNull Activity activity, @Nullable Fragment parentFragment,
            @NonNull IWidgetHolder parent,
            @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
            @Nullable ViewGroup container, @Nullable ViewSetter outerSetter, @Nullable ViewGroup parentViewGroup) {
        super(activity, parent, model, container, outerSetter);
        ((WidgetModelAdapter)getModel()).getPageModel().setSingleChildMode(false);
        mParentViewGroup = parentViewGroup;
        getPresenter().startCreateProcess();
        // The holder keeps every saved fragment in its own list until clearFragments and reports
        // parentFragment as their parent.
        setFragmentHolder(new IFragmentHolder() {
            private List<Fragment> mFragments = new ArrayList<>();

            @Override
            public void saveFragment(Fragment fragment) {
                mFragments.add(fragment);
            }

            @Override
            public List<Fragment> getFragments() {
                return mFragments;
            }

            @Override
            public Fragment getParent() {
                return parentFragment;
            }

            @Override
            public void clearFragments() {
                mFragments.clear();
            }
        });
    }

    public BaseRcmdPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter outerSetter,PartnerRecyclerView recyclerView) {
        super(activity, parent, model, container, outerSetter);
        ((WidgetModelAdapter)getModel()).getPageModel().setSingleChildMode(true);
        // Stored before startCreateProcess so the presenter sees it and leaves out the header
        // unless the model's isShowHeader is true.
        mRecyclerView = recyclerView;
        getPresenter().startCreateProcess();
    }

    @Override
    public void createHeaderWidget() {
        // The header uses this page as holder and the page view as container, and its views go
        // through the page view's addView into the vertical container.
        mHeaderWidget = new BaseRcmdHeaderWidget(this.mActivity, this, (WidgetModelAdapter) getModel(), getView(), new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addView(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                // Removing is not supported; any attempt throws IllegalStateException.
                throw new IllegalStateException("can't remove list from page");
            }
        });
    }

    @Override
    public IBaseRcmdViewPagerWidget createViewPagerWidget(){
        // Built through CREATOR from this widget's creator params, with the page view as container
        // and a setter that adds into the page view; the widget is stored for the getters and then
        // returned.
        IBaseRcmdViewPagerWidget viewPagerWidget = BaseRcmdViewPagerWidget.CREATOR.create(getCreatorParam().setContainer(getView()).setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addView(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                throw new IllegalStateException("can't remove list from page");
            }
        }));

        mViewPagerWidget = viewPagerWidget;

        return viewPagerWidget;
    }

    @Override
    public void createChildPageWidget(){
        // With a NoOpViewSetter, the child widget's views do not go through the page view's
        // addView.
        mChildWidget = new BaseRcmdSingleChildWidget(this.mActivity, this, (WidgetModelAdapter) getModel(), getView(),
                        new NoOpViewSetter());
    }

    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        // Has effect only after createViewPagerWidget; in single-child or XSL mode the holder is
        // silently ignored.
        if (mViewPagerWidget != null) {
            mViewPagerWidget.setFragmentHolder(fragmentHolder);
        }
    }

    public void createXslVPWidget() {
        // Created with a null container and a NoOpViewSetter; it is the only sub-widget built on
        // the XSL path.
        mXslTabWidget = new RcmdXSLViewPagerWidget(getActivity(), this,
                            ((WidgetModelAdapter) getModel()), null, new NoOpViewSetter());
    }

    @Override
    public IBaseListWidget getCurrentXslList() {
        // Null outside XSL mode; otherwise the XSL widget picks the current list.
        if (mXslTabWidget == null) {
            return null;
        } else {
            return mXslTabWidget.getCurrentXslList();
        }
    }

    @Override
    public void registerXslScrollListener(PartnerRecyclerView.ListEventListener listener) {
        if (mXslTabWidget != null) {
            mXslTabWidget.registerXslScrollListener(listener);
        }
    }

    @Override
    public ViewGroup getViewPagerParent(){
        // Null until the page view's first addView call.
        return getIView().getViewPagerParent();
    }

    @Override
    public RcmdViewPager getViewPager() {
        // Null outside view-pager mode.
        if (mViewPagerWidget != null) {
            return mViewPagerWidget.getView();
        }

        return null;
    }

    @Override
    public ViewGroup getXslViewRoot() {
        if (mXslTabWidget == null) {
            return null;
        }
        // The cast expects the XSL widget's view to be a ViewGroup.
        return (ViewGroup) mXslTabWidget.getView();
    }

    @Override
    public IBaseRcmdViewPagerWidget getViewPagerWidget(){
        return mViewPagerWidget;
    }

    public View getRootContainer(){
        return getContainer();
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Override
    public void setPreCreatedRecyclerView(PartnerRecyclerView recyclerView) {
        // The header has already been decided in the constructor, so setting this afterwards does
        // not change whether a header exists.
        mRecyclerView = recyclerView;
    }

    @Override
    public PartnerRecyclerView getPreCreatedRecyclerView() {
        return mRecyclerView;
    }
}
