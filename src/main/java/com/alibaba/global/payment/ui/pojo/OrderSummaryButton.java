/*
 * Describes a summary button's text and style with disable and submit flags. Both flags are
 * primitives, so a missing key leaves them false.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OrderSummaryButton implements Serializable {

    private static final long serialVersionUID = 7726154938450600682L;
    @JSONField(name = "text")
    public String text;

    @JSONField(name = "disable")
    public boolean disable;

    @JSONField(name = "submit")
    public boolean submit;

    @JSONField(name = "style")
    public String style;
}
