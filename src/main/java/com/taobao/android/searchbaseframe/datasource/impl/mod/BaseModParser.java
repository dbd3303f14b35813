package com.taobao.android.searchbaseframe.datasource.impl.mod;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

/**
 * Turns the JSON of one module type into its bean.
 */
public abstract class BaseModParser<BEAN extends BaseTypedBean, RESULT extends BaseSearchResult> {
    public abstract BEAN createBean();

    public abstract Class<BEAN> getBeanClass();

    public abstract String getTypeName();

    /**
     * The base only sets type from tItemType; subclasses override it to read their own fields. An
     * exception reaches ModParserRegistration.parse, which logs it and drops the module.
     */
    public void onParse(@NonNull JSONObject sourceData, @NonNull BEAN targetData, RESULT baseData) throws Exception {
        targetData.type = sourceData.getString(ModParserRegistration.KEY_TYPE);
    }

    public BEAN parse(@NonNull JSONObject sourceData, RESULT baseData) throws Exception {
        BEAN bean = createBean();
        onParse(sourceData, bean, baseData);
        return bean;
    }
}
