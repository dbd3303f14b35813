/*
 * Holds a title and a content text, which fastjson reads from JSON keys of the same names.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PayResultDescriptionFieldData implements Serializable {
    private static final long serialVersionUID = 7980010676909459636L;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "content")
    public String content;
}
