/*
 * Typed bean for a tips board with no fields of its own, only type and mode name strings.
 */
package com.welteria.module.search.impl.srp.model.dto;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

public class SrpTipsBoardsBean extends BaseTypedBean {
    public static final String TYPE_NAME = "nt_tip_board";
    public static final String MODE_NAME = "tipsBoard";
}
