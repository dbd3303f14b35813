package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import com.taobao.android.searchbaseframe.business.srp.childpage.base.IBaseSrpChildPageWidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.BaseSrpSceneChildPageView;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IStandardWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contract of BaseSrpNormalChildPageWidget as the framework and the host call it.
 */
public interface IBaseSrpNormalChildPageWidget extends IViewWidget<Void, FrameLayout>, IBaseSrpChildPageWidget<FrameLayout> {
    /**
     * Adds a listener told when result cells are exposed. Take it out again with
     * removeExposeListener so it is not kept past the page.
     */
    void addExposeListener(CellExposeListener listener);

    /**
     * Links the list to the page header so the two can share scrolling as partners.
     */
    void bindHeaderPartner();

    /**
     * Teardown for this child page. The page must not be used after it.
     */
    void onDestroyChildPage();

    /**
     * Called when the tab holding this child page changes.
     */
    void onTabChanged();

    void removeExposeListener(CellExposeListener listener);

    /**
     * Takes the arguments of the tab this child page belongs to.
     */
    void setTabArguments(Bundle bundle);

    /**
     * Shows the header widgets this child page owns.
     */
    void showHeaderWidgets();

    /**
     * Refreshes the components shared with the rest of the page.
     */
    void updateSharedComponent();
}

