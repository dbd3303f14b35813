package com.taobao.android.searchbaseframe.business.recommend.header;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseRcmdHeaderPresenter.
 */
public interface IBaseRcmdHeaderPresenter extends IPresenter<IBaseRcmdHeaderView, BaseRcmdHeaderWidget> {
}
