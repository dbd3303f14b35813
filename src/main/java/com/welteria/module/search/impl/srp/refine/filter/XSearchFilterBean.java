/*
 * Typed bean that holds raw filter JSON and parses it on demand into a SrpRefineComponent.
 */
package com.welteria.module.search.impl.srp.refine.filter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import h.c.a.f.json.JsonUtil;
import app.search.srp.refine.component.SrpRefineComponent;

public class XSearchFilterBean extends BaseTypedBean {

    public static final String TYPE_NAME = "nt_ultimatefilters";
    public JSONObject jsonObject;

    private SrpRefineComponent resource = null;

    public SrpRefineComponent getResource() {
        // Parses once and caches the result. A null jsonObject or a null parse result leaves the
        // cache empty, so the next call tries again; once cached, later changes to jsonObject are
        // not seen.
        if (resource == null) {
            if (jsonObject != null) {
                // json -> object
                String content = jsonObject.toString();
                resource = JsonUtil.parseObject(content, SrpRefineComponent.class);
            }
        }
        return resource;
    }
}
