/*
 * Typed bean for the sort bar. SrpTppRefinePresenter.bindRefineBean reads its content groups and
 * lays nothing out when that list is null or empty.
 */
package com.welteria.module.search.impl.srp.refine.searchtpp;

import androidx.annotation.Keep;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import app.search.srp.refine.view.SrpRefineGroup;

import java.util.List;

@Keep
public class SrpTppRefineBean extends BaseTypedBean {
    public static final String TYPE_NAME = "nt_mainsearch_sortbar";
    public List<SrpRefineGroup> content;
    public String style;
    public String selectedCount;
    public String filterSelected;


}
