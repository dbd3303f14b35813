/*
 * One summary row: a title, a value and an itemType, all kept as text from JSON keys of the same
 * names.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OrderSummaryItem implements Serializable {

    private static final long serialVersionUID = -361279551379558565L;
    @JSONField(name = "title")
    public String title;

    @JSONField(name = "value")
    public String value;

    @JSONField(name = "itemType")
    public String itemType;
}
