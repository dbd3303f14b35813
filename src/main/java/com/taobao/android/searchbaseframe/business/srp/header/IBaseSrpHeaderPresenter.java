/*
 * Presenter contract for the header, with flags for immersive status bar, immersive mode and bot
 * search entry.
 */
package com.taobao.android.searchbaseframe.business.srp.header;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseSrpHeaderPresenter extends IPresenter<IBaseSrpHeaderView, BaseSrpHeaderWidget> {
    boolean isImmersedStatusBar();

    boolean isImmersed();

    boolean isEnterBotSearch();
}
