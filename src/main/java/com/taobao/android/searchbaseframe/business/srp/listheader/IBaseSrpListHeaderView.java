package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseSrpListHeaderView as the framework and the host call it.
 */
public interface IBaseSrpListHeaderView extends IView<LinearLayout, IBaseSrpListHeaderPresenter> {
    ViewGroup getListHeaderContainer();

    /**
     * Adds a view to the header container. removeListHeader takes it out again.
     */
    void addToListHeader(View view, int lifetime);

    void removeListHeader(View view);
}

