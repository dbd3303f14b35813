package com.taobao.android.searchbaseframe.datasource.impl.cell;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

/**
 * A list cell: its type plus the page it came with and its position in that page.
 */
public class BaseCellBean extends BaseTypedBean {
    /**
     * BaseCellParser.parseBean leaves both at 0.
     */
    public int pageNo;
    public int pagePos;
}
