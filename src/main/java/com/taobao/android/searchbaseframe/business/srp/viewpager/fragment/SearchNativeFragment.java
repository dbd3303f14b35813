package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import com.taobao.android.searchbaseframe.business.srp.childpage.base.IBaseSrpChildPageWidget;

/**
 * A native tab: a normal child page (list with its headers).
 */
public class SearchNativeFragment extends SearchBaseFragment {
    @Override
    public IBaseSrpChildPageWidget createChildWidget() {
        return mSCore.factory().childPage().normalChildPageWidget.create(mParamPack);
    }
}
