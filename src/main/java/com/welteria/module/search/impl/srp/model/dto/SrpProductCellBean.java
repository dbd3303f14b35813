/*
 * Product cell in the main search list, keyed by typeName, with four flags for loading, refreshing
 * and exposure state; each starts false.
 */
package com.welteria.module.search.impl.srp.model.dto;

import androidx.annotation.Keep;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

@Keep
public class SrpProductCellBean extends BaseCellBean {
    public static final String typeName = "nt_srp_mainsearch_product_cell" ;


    // 横双等，排除瀑布流
    public boolean isFakeLoading = false;
    // 瀑布流的loading
    public boolean isRefreshing = false;
    public boolean isExposured = false;
    public boolean isDisappearExposured = false;

}
