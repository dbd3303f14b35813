package com.taobao.android.searchbaseframe.datasource.impl.cell;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

/**
 * Turns the JSON of one cell type (getTypeName, the cell's tItemType) into its bean.
 */
public abstract class BaseCellParser<BEAN extends BaseCellBean> {
    public abstract BEAN createBean();

    public abstract Class<BEAN> getBeanClass();

    public abstract String getTypeName();

    public BEAN parseBean(@NonNull JSONObject beanObject, BaseSearchResult result) {
        BEAN bean = createBean();
        bean.type = beanObject.getString(CellParserRegistration.KEY_TYPE);
        if (bean.type == null) {
            bean.type = getTypeName();
        }
        return bean;
    }
}
