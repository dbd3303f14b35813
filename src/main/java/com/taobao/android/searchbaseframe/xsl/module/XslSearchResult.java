package com.taobao.android.searchbaseframe.xsl.module;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

/**
 * A search result of an XSL page: the result with the page's layout of modules.
 */
public class XslSearchResult extends BaseSearchResult {
    private XslLayoutInfo mLayoutInfo = new XslLayoutInfo();

    public XslSearchResult(SCore core, boolean isNew) {
        super(core, isNew);
    }

    public XslLayoutInfo getLayoutInfo() {
        return mLayoutInfo;
    }

    public void setLayoutInfo(XslLayoutInfo layoutInfo) {
        mLayoutInfo = layoutInfo;
    }
}
