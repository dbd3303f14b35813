package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseRcmdListFooterPresenter.
 */
public interface IBaseRcmdListFooterPresenter extends IPresenter<IBaseRcmdListFooterView, BaseRcmdListFooterWidget> {
}
