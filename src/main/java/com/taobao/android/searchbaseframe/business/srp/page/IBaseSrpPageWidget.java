package com.taobao.android.searchbaseframe.business.srp.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.taobao.android.searchbaseframe.business.srp.PageFactory;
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
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import java.util.ArrayList;
import java.util.List;

/**
 * Contract of BaseSrpPageWidget as the framework and the host call it.
 */
public interface IBaseSrpPageWidget extends IViewWidget<Void, FrameLayout> {
    /**
     * Returns the header widget already made; createHeaderWidget is the method that makes one.
     */
    IBaseSrpHeaderWidget getHeaderWidget();

    /**
     * The ChiTuWidget it returns attaches itself to its container only while ChituSwitch reports
     * the debug tool as on. It can therefore exist without ever joining the page.
     */
    ChiTuWidget createChituWidget();

    IWidget createErrorWidget();

    IBaseSrpHeaderWidget createHeaderWidget();

    /**
     * The page holds its child pages in one of two ways: this single child page, or the pager
     * below with one page per tab.
     */
    IBaseSrpSingleChildWidget createSingleChildWidget();

    IBaseSrpViewPagerWidget createViewPagerWidget();
}

