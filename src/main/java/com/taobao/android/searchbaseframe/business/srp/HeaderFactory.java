/*
 * Bundles the creators for a search results page header and its tabs: tab view, tab widget and tab
 * presenter, and header presenter and view. It also has slots for a search bar widget and for
 * dynamic module widgets built from a BaseDynModParamPack. Fields with a default point at one of
 * the shared static creators, and the rest stay null until assigned. Because the fields use
 * wildcard interface types, an app may assign creators that return any matching implementation.
 */
package com.taobao.android.searchbaseframe.business.srp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderView;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderPresenter;
import com.taobao.android.searchbaseframe.business.srp.header.IBaseSrpHeaderView;
import com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabPresenter;
import com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabView;
import com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabWidget;
import com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabPresenter;
import com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabView;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public class HeaderFactory {

    /**
     * Declared with a wildcard type, so code reading this constant sees only IBaseSrpTabView, not
     * BaseSrpTabView. Each call ignores its Void argument and returns a new BaseSrpTabView.
     */
    public static final Creator<Void, ? extends IBaseSrpTabView> TAB_VIEW_CREATOR = new Creator<Void, IBaseSrpTabView>() {
        @NonNull
        @Override
        public IBaseSrpTabView create(Void value) {
            return new BaseSrpTabView();
        }
    };

    public static final Creator<BaseSrpParamPack, BaseSrpTabWidget> TAB_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpTabWidget>() {
        @NonNull
        @Override
        public BaseSrpTabWidget create(BaseSrpParamPack params) {
            // Takes the five values straight from the pack in constructor order, so the pack must
            // be non-null.
            return new BaseSrpTabWidget(params.activity, params.parent, params.modelAdapter, params.container, params.setter);
        }
    };

    public static final Creator<Void, BaseSrpTabPresenter> TAB_PRESENTER_CREATOR = new Creator<Void, BaseSrpTabPresenter>() {
        @NonNull
        @Override
        public BaseSrpTabPresenter create(Void value) {
            return new BaseSrpTabPresenter();
        }
    };

    public static final Creator<Void, BaseSrpHeaderPresenter> HEADER_PRESENTER_CREATOR = new Creator<Void, BaseSrpHeaderPresenter>() {
        @NonNull
        @Override
        public BaseSrpHeaderPresenter create(Void value) {
            return new BaseSrpHeaderPresenter();
        }
    };

    public static final Creator<Void, BaseSrpHeaderView> HEADER_VIEW_CREATOR = new Creator<Void, BaseSrpHeaderView>() {
        @NonNull
        @Override
        public BaseSrpHeaderView create(Void value) {
            return new BaseSrpHeaderView();
        }
    };

    public Creator<Void, ? extends IBaseSrpTabView> tabView = TAB_VIEW_CREATOR;

    /**
     * Typed as IViewWidget rather than BaseSrpTabWidget, so any view widget creator fits here.
     */
    public Creator<BaseSrpParamPack, ? extends IViewWidget> tabWidget = TAB_WIDGET_CREATOR;

    public Creator<Void, ? extends IBaseSrpTabPresenter> tabPresenter = TAB_PRESENTER_CREATOR;

    public Creator<Void, ? extends IBaseSrpHeaderPresenter> headerPresenter = HEADER_PRESENTER_CREATOR;

    public Creator<Void, ? extends IBaseSrpHeaderView> headerView = HEADER_VIEW_CREATOR;

    /**
     * Has no default, so it is null unless a search bar creator is assigned.
     */
    public Creator<BaseSrpParamPack, ? extends IViewWidget> searchBarWidget;

    /**
     * Like the two fields below, this takes a BaseDynModParamPack rather than a BaseSrpParamPack.
     * It has no default, so it is null until set.
     */
    public Creator<BaseDynModParamPack, ? extends IMuiseModWidget> sceneLayerZenvozaModWidget;

    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> sceneLayerModWidget;

    @Nullable
    public Creator<BaseDynModParamPack, ? extends IWeexModWidget> weexModWidget;
}
