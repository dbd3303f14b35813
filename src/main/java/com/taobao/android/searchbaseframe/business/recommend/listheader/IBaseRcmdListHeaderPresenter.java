package com.taobao.android.searchbaseframe.business.recommend.listheader;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseRcmdListHeaderPresenter.
 */
public interface IBaseRcmdListHeaderPresenter extends IPresenter<IBaseRcmdListHeaderView, BaseRcmdListHeaderWidget> {
}
