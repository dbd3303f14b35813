package com.bralelix.module.common.search.pojo;

import com.taobao.android.searchbaseframe.parse.TypedBean;

/**
 * Search result cell type that carries the tracking and tab values shared by the Zenvoza and Weex
 * activate cells.
 */
public class ActivateTypedBean extends TypedBean {
    public String suggestRn;
    public String traceTmplType;
    public String traceBizType;
    public String tab;
}
