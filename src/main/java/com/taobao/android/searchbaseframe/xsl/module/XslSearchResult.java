package com.taobao.android.searchbaseframe.xsl.module;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;

import java.util.List;

/**
 * A search result of an XSL page: the result with the page's layout of modules.
 */
public class XslSearchResult extends BaseSearchResult {
    /**
     * Made with the result; getLayoutInfo returns this same object so it is filled in place.
     */
    private final XslLayoutInfo mLayoutInfo = new XslLayoutInfo();

    public XslSearchResult(SCore core, boolean isNew) {
        super(core, isNew);
    }

    public XslLayoutInfo getLayoutInfo() {
        return mLayoutInfo;
    }

    /**
     * The tab the page opens on: the first selected tab, else the first.
     */
    public int getDefaultTabIndex() {
        List<TabBean> tabs = getTabs();
        // A null tab list skips the loop. If tabs 1 and 3 are both selected, 1 is returned.
        for (int i = 0; tabs != null && i < tabs.size(); i++) {
            if (tabs.get(i).isSelected) {
                return i;
            }
        }
        // Also returned for an empty list or when no tab is selected.
        return 0;
    }
}
