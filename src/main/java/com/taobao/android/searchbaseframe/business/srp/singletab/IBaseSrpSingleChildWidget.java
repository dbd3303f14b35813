package com.taobao.android.searchbaseframe.business.srp.singletab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

/**
 * Contract of BaseSrpSingleChildWidget as the framework and the host call it.
 */
public interface IBaseSrpSingleChildWidget extends IViewWidget<Void, FrameLayout> {
    void bindChildWithData();

    /**
     * Makes the page's one child page widget, which bindChildWithData and updateSharedComponent
     * then work on.
     */
    void createChildPageWidget();

    void updateSharedComponent();
}

