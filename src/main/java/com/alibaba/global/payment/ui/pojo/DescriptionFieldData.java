package com.alibaba.global.payment.ui.pojo;

import java.io.Serializable;

/** The description floor's HTML content. */
public class DescriptionFieldData implements Serializable {
    /**
     * Null until set; raw HTML as sent.
     */
    public String content;
}
