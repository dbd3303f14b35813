package com.taobao.android.searchbaseframe.business.recommend.singletab;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Contract of BaseRcmdSingleChildPresenter.
 */
public interface IBaseRcmdSingleChildPresenter extends IPresenter<IBaseRcmdSingleChildView, BaseRcmdSingleChildWidget> {
}
