/*
 * Holds search page inputs: query, standard and leaf category ids, category name, pst, tag ids,
 * start time and focus type; Serializable so it can be passed whole.
 */
package com.welteria.module.search.impl.srp.model.pojo;

import java.io.Serializable;

public class SearchPageParams implements Serializable {
    /**
     * Key names for parameters; KEY_SCID is "stdCatId", the same as the field name.
     */
    public static final String KEY_CID = "cid";
    public static final String KEY_Q = "q";
    public static final String KEY_SCID = "stdCatId";
    public static final String KEY_PST = "pst";
    public String query;
    public String stdCatId;
    // 三级类目ID,
    public String catId;
    // 三级类目名
    public String catName;
    public String pst;
    public String tagId;
    public String tagRequestId;
    // 上屏非实时的开始时间
    public long pageStartTime;
    //tab场景还原
    public String focusType;


    /**
     * pageStartTime is 0 until set here or by a builder.
     */
    public void setPageStartTime(long pageStartTime) {
        this.pageStartTime = pageStartTime;
    }
}
