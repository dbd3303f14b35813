/*
 * Holds a title, a list of icon URLs and a rowSize number, which fastjson maps from JSON keys of
 * the same names.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class IconListFieldData implements Serializable {
    private static final long serialVersionUID = -5484627512392709458L;

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "iconUrlList")
    public List<String> iconUrlList;
    @JSONField(name = "rowSize")
    public int rowSize;

}
