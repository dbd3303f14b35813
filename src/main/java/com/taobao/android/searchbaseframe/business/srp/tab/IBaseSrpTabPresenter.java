package com.taobao.android.searchbaseframe.business.srp.tab;

import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Presenter of the result page's tab bar.
 */
public interface IBaseSrpTabPresenter extends IPresenter<IBaseSrpTabView, BaseSrpTabWidget> {
    /**
     * Null when position is out of range or no tabs are bound yet.
     */
    TabBean getTabBean(int position);
}
