package com.taobao.android.searchbaseframe.business.recommend.singletab;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseRcmdSingleChildView.
 */
public interface IBaseRcmdSingleChildView extends IView<ViewGroup, IBaseRcmdSingleChildPresenter> {
}
