package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import com.taobao.android.searchbaseframe.business.srp.childpage.base.IBaseSrpChildPageWidget;

/**
 * A web tab: the web child page the host registered, showing the tab's URL.
 */
public class SearchWebFragment extends SearchBaseFragment {
    private String mUrl;

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public IBaseSrpChildPageWidget createChildWidget() {
        mParamPack.modelAdapter.getScopeDatasource().setBundleUrl(mUrl);
        return mSCore.factory().childPage().webChildPageWidget.create(mParamPack);
    }
}
