package com.taobao.android.searchbaseframe.business.recommend.tab;

import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.uikit.TabLayout;
import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseRcmdTabPresenter as its view calls it.
 */
public interface IBaseRcmdTabPresenter extends IPresenter<IBaseRcmdTabView, BaseRcmdTabWidget> {
    /**
     * Gives the tab bean behind the given tab bar entry.
     */
    TabBean getTabBean(TabLayout.Tab tab);
}
