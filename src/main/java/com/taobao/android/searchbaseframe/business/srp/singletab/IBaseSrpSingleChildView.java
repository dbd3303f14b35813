package com.taobao.android.searchbaseframe.business.srp.singletab;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseSrpSingleChildView as the framework and the host call it.
 */
public interface IBaseSrpSingleChildView extends IView<FrameLayout, IBaseSrpSingleChildPresenter> {
}

