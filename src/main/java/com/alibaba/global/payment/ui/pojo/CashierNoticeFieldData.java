package com.alibaba.global.payment.ui.pojo;

import java.io.Serializable;

/** The cashier notice floor: text, icon and colours. */
public class CashierNoticeFieldData implements Serializable {
    public String content;
    public String iconUrl;
    /**
     * Colours stay text as sent; nothing here parses or checks them.
     */
    public String textColor;
    public String bgColor;
}
