/*
 * Typed bean for an empty search result list, identified by the type name nt_listempty and
 * carrying the empty-state component.
 */
package com.welteria.module.search.impl.init.error;

import com.welteria.module.search.impl.srp.model.refine.ItemsEmptyComp;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class SrpNoItemFoundBean extends BaseTypedBean {
    public static final String TYPE_NAME = "nt_listempty";
    public ItemsEmptyComp itemsEmptyComp;
}
