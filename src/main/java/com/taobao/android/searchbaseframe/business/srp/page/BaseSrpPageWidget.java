/*
 * Top-level widget of the result page. It owns the page view and creates child widgets when its
 * presenter calls the create methods. The constructor installs an in-memory fragment holder,
 * notifies each plugin, and takes the bundle URL from the launch intent's data when the model has
 * none. Each child gets a ViewSetter that places its view: the list at coordinator index 0, the
 * header at coordinator index 1, and the error and ChiTu views appended to the root frame above
 * the coordinator. Removing the header, the list or the ChiTu view throws, and removing the error
 * view does nothing.
 */
package com.taobao.android.searchbaseframe.business.srp.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.singletab.BaseSrpSingleChildWidget;
import com.taobao.android.searchbaseframe.business.srp.singletab.IBaseSrpSingleChildWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.BaseSrpViewPagerWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.IBaseSrpViewPagerWidget;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:页面的总控制逻辑模块<br/>
 */
public class BaseSrpPageWidget extends BaseSrpWidget<
        FrameLayout, IBaseSrpPageView,
        IBaseSrpPagePresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,Void>
        implements IBaseSrpPageWidget{
    private final static String LOG_TAG="BaseSrpPageWidget";
    /**
     * Each child widget field stays null until its create method runs, and the presenter's init
     * decides which of those methods are called.
     */
    private IBaseSrpHeaderWidget mHeaderWidget;
    private IBaseSrpSingleChildWidget mSinglePageWidget;
    private IWidget  mErrorWidget;
    private IBaseSrpViewPagerWidget mViewPagerWidget;
    private ChiTuWidget mChiTuWidget;

    public BaseSrpPageWidget(@NonNull Activity activity,@NonNull IWidgetHolder pageHolder,
                             @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                             @Nullable ViewGroup container,
                             @Nullable ViewSetter setter) {
        super(activity, pageHolder,model, container,setter);
        setFragmentHolder(new IFragmentHolder() {
            // Fragments are kept in a plain list in save order, including duplicates, until
            // clearFragments empties it.
            private List<Fragment> mFragments = new ArrayList<Fragment>();
            @Override
            public List<Fragment> getFragments() {
                return mFragments;
            }

            @Override
            public void saveFragment(Fragment fragment) {
                mFragments.add(fragment);
            }

            @Override
            public void clearFragments() {
                mFragments.clear();
            }
        });
        // Plugins are notified before the bundle URL fallback below runs, so a plugin that reads
        // the bundle URL sees null when none was set.
        getCore().pluginForEach(new PluginVisitor() {
            @Override
            public void apply(PluginConfigurer configurer) {
                configurer.onSrpPageWidgetCreated(BaseSrpPageWidget.this);
            }
        });
        // 未设置bundleUrl时，取启动intent中的data
        if(model.getPageModel().getBundleUrl() == null) {
            Intent intent = getActivity().getIntent();
            // If the intent is missing or has no data, the bundle URL stays null.
            if(intent != null && null != intent.getData()) {
                String bundleStr = intent.getData().toString();
                model.getPageModel().setBundleUrl(bundleStr);
            }
        }

    }

    @Override
    @NonNull
    public IBaseSrpHeaderWidget getHeaderWidget(){
        return mHeaderWidget;
    }

    public IBaseSrpViewPagerWidget getViewPagerWidget() {
        return mViewPagerWidget;
    }

    public void setFragmentHolder(IFragmentHolder iFragmentHolder){
        // The holder is handed on only when a view pager widget exists; otherwise the call has no
        // effect.
        if(mViewPagerWidget!=null)
            mViewPagerWidget.setFragmentHolder(iFragmentHolder);
    }

    @Override
    @NonNull
    public ChiTuWidget createChituWidget(){
        // The ChiTu widget gets no container; its view is appended to the root frame, above the
        // coordinator.
        mChiTuWidget = new ChiTuWidget(getActivity(), this, null, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addViewInFrame(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                // Removing the ChiTu view throws, so it must stay attached for as long as the page
                // exists.
                throw new IllegalStateException("can't remove");
            }
        });
        return mChiTuWidget;
    };

    @Override
    public IWidget createErrorWidget(){
        BaseSrpParamPack creator=getCreatorParam();
        // The error view is appended to the root frame above the coordinator. Its remove callback
        // is empty, so a remove request leaves the view attached.
        mErrorWidget = getCore().factory().page().errorWidget.create(creator
                .setContainer(getView())
                .setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addViewInFrame(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
            }
        }));
        return mErrorWidget;
    };

    @Override
    public IBaseSrpHeaderWidget createHeaderWidget(){
        BaseSrpParamPack param=getCreatorParam();
        mHeaderWidget = getCore().factory().page().headerWidget.create(param.setContainer(getView())
                .setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                // If the header's view is added while the coordinator is empty, index 1 clamps to
                // 0. A list view inserted at 0 afterwards pushes the header to index 1, so the
                // header ends up after the list either way.
                getIView().addViewInCoordinator(view, 1);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                throw new IllegalStateException("can't remove header from page?");
            }
        }));
        return mHeaderWidget;
    };

    @Override
    public IBaseSrpSingleChildWidget createSingleChildWidget(){
        // Unlike the other children, the single child widget is built directly, sharing this
        // widget's model and using the page view as its container.
        mSinglePageWidget = ((IBaseSrpSingleChildWidget) (new BaseSrpSingleChildWidget(mActivity,this, (WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>)this.getModel(),this.getView(),new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addViewInCoordinator(view, 0);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                throw new IllegalStateException("can't remove list from page");
            }
        })));

        return mSinglePageWidget;
    };

    @Override
    public IBaseSrpViewPagerWidget createViewPagerWidget() {
        BaseSrpParamPack param=getCreatorParam();
        // The view pager comes from its own CREATOR rather than from the core factory, so the
        // factory's page entries cannot replace it.
        mViewPagerWidget = BaseSrpViewPagerWidget.CREATOR.create(param.setContainer(getView())
                .setSetter(new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                // The list view goes in at index 0, before any header in the coordinator.
                getIView().addViewInCoordinator(view, 0);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                throw new IllegalStateException("can't remove list from page");
            }
        }));
        return mViewPagerWidget;
    }


    @Override
    public IBaseSrpPageView createIView() {
        return getCore().factory().page().pageView.create(null);
    }

    @Override
    public IBaseSrpPagePresenter createIPresenter() {
        return getCore().factory().page().pagePresenter.create(null);
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        return "udrRsltPg";
    }
}
