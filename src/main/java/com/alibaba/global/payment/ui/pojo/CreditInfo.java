package com.alibaba.global.payment.ui.pojo;

import java.io.Serializable;

/** The payment code floor (e.g. boleto): its HTML content, icon and download icon. */
public class CreditInfo implements Serializable {
    /**
     * HTML as sent; nothing here parses or checks it.
     */
    public String content;
    public String iconUrl;
    public String downloadIcon;
}
