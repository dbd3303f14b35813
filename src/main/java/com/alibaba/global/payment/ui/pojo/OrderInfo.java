/*
 * Groups an order's summary rows with a total line and an approx line. The list comes from the
 * JSON key "summaries" even though the field is named summaryList.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    private static final long serialVersionUID = 7764332687768075184L;

    @JSONField(name = "summaries")
    public List<OrderSummaryItem> summaryList;

    @JSONField(name = "total")
    public OrderSummaryTotal total;

    @JSONField(name = "approx")
    public OrderSummaryTotal approx;
}
