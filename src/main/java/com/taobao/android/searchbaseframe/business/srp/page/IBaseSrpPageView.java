package com.taobao.android.searchbaseframe.business.srp.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.uikit.IImmersiveSwitchProvider;
import com.taobao.android.searchbaseframe.uikit.ImmersiveFrameLayout;
import com.taobao.android.searchbaseframe.util.ViewUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Contract of BaseSrpPageView as the framework and the host call it.
 */
public interface IBaseSrpPageView extends IView<FrameLayout, IBaseSrpPagePresenter> {
    /**
     * Adds to the coordinator layout at the given child index, where addViewInFrame adds to the
     * outer frame instead.
     */
    void addViewInCoordinator(View view, int index);

    void setCoordinatorLayoutBgColor(int color);

    void setTranslationY(float y);

    /**
     * Frame-level add and remove work on the root FrameLayout; the index overload places the view
     * among the frame's existing children.
     */
    void addViewInFrame(View view);

    void addViewInFrame(View view, int index);

    void removeViewInFrame(View view);
}

