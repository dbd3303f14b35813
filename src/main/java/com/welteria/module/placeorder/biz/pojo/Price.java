/*
 * One price entry, found by key in ProductPriceContainer.children. Amounts are kept as strings;
 * coinNumber is a boxed Long and may be null.
 */
package com.welteria.module.placeorder.biz.pojo;

import java.io.Serializable;

public class Price implements Serializable {
    public String currency;
    /**
     * 目前针对key为shipping时，会返回 FREE字样，代表免运费
     */
    public String code;
    public String value;
    public String icon;
    /**
     * 排版样式
     */
    public CssStyle cssStyle;
    public TagInfo tagInfo;
    public String formattedAmount;
    public Long coinNumber;
}
