package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseSrpListFooterView as the framework and the host call it.
 */
public interface IBaseSrpListFooterView extends IView<LinearLayout, IBaseSrpListFooterPresenter> {
    ViewGroup getListFooterContainer();

    /**
     * Adds a view to the footer container. removeListFooter takes it out again.
     */
    void addToListFooter(View view, int lifetime);

    void removeListFooter(View view);
}

