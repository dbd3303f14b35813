/*
 * Maps a type string to one of three button styles, comparing case-insensitively.
 */
package com.alibaba.global.payment.ui.pojo;

public enum PayBtnStyle {
    GOOGLE_PAY("CARD_GOOGLE_PAY"),
    PAYPAL("paypal"),
    NORMAL("OTHERS");

    private String name;

    PayBtnStyle(String style) {
        this.name = style;
    }

    /**
     * Example: "card_google_pay" gives GOOGLE_PAY. Null or any text that matches neither name
     * gives NORMAL.
     */
    public static PayBtnStyle parse(String type) {
        if (GOOGLE_PAY.name.equalsIgnoreCase(type)) {
            return GOOGLE_PAY;
        } else if (PAYPAL.name.equalsIgnoreCase(type)) {
            return PAYPAL;
        }
        return NORMAL;
    }
}
