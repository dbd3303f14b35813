package com.taobao.android.searchbaseframe.xsl.page;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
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

/**
 * Contract of BaseXslPagePresenter as its widget, view and presenter call it.
 */
public interface IBaseXslPagePresenter extends IPresenter<IBaseXslPageView, BaseXslPageWidget> {
    View ensureChildPageView(int pos);

    RecyclerView getChildPageRecyclerView(int pos);

    BaseXslNormalChildPageWidget getChildPageWidget(int pos);

    boolean isChildViewCreated(int pos);

    boolean isInitSearchEventNotified();

    void onHeaderOffsetChanged(int offset, int prevOffset, int pinTop, int pinBottom, int foldOffset, int transHeight, int tabTop, int tabHeight, int contentTop, int contentHeight);

    void onPageSelected(int pos);

    void onTabChangedTo(int newIndex);

    void setBackground(String type, String url);

    void switchToTab(int pos, boolean force);

    void bind(IBaseXslPageView iBaseXslPageView, BaseXslPageWidget baseXslPageWidget, SCore sCore);
}
