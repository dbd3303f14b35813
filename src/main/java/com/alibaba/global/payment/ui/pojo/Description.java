package com.alibaba.global.payment.ui.pojo;

import java.util.List;

import java.io.Serializable;

/** The payment description floor's fields: a title and its items (parsed from content). */
public class Description implements Serializable {
    public String title;
    public String content;
    /**
     * Null until something fills it; setting content alone does not parse it.
     */
    public List<DescriptionItem> mItemList;
}
