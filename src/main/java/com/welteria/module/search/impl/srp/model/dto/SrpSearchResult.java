/*
 * Extends the framework's search result with a fake-loading flag, a SparkDesc and a stream id; the
 * constructor only forwards core and isOne to the base.
 */
package com.welteria.module.search.impl.srp.model.dto;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

public class SrpSearchResult extends BaseSearchResult {
    public boolean isFakeLoading = false;
    public SparkDesc sparkDesc;

    //后台流式商品模块：染色id，用于日志自动关联接口染色
    public String streamId;


    public SrpSearchResult(SCore mcore, boolean isOne) {
        super(mcore, isOne);
    }
}
