/*
 * Pairs an image URL with an action string, both read from JSON keys of the same names.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class Item implements Serializable {

    private static final long serialVersionUID = 8738604927301554988L;

    @JSONField(name = "imageUrl")
    public String imageUrl;

    @JSONField(name = "action")
    public String action;
}
