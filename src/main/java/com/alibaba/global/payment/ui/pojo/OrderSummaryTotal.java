/*
 * A title and value pair, used as both the total line and the approx line of OrderInfo.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OrderSummaryTotal implements Serializable {

    private static final long serialVersionUID = 118133776667568985L;
    @JSONField(name = "title")
    public String title;

    @JSONField(name = "value")
    public String value;

}
