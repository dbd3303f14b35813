package com.taobao.android.searchbaseframe.nx3.bean;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

/**
 * A cell or module rendered by a template: its type and raw model.
 */
public class WeexBean extends BaseTypedBean {
    /**
     * Raw JSON model; this class parses no fields out of it.
     */
    public JSONObject model;
}
