/*
 * Typed bean for the suggest bar, identified by TYPE_NAME, carrying one SuggestQueryComp.
 */
package com.welteria.module.search.impl.srp.model.dto;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class SrpSuggestBarBean extends BaseTypedBean {

    public static final String TYPE_NAME = "nt_suggest_bar";

    public SuggestQueryComp suggestQueryComp;
}
