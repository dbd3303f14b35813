package com.taobao.android.searchbaseframe.nx3.bean;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

/**
 * A list cell rendered by a template.
 */
public class WeexCellBean extends BaseCellBean {
    /**
     * Type and model of the template this cell renders.
     */
    public WeexBean mWeexBean;
}
