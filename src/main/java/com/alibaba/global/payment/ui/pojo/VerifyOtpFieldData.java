/*
 * Holds the data for an OTP verification screen, parsed by fastjson. It carries texts, the OTP
 * input value, a payment id, a countdown, a retry flag and the confirm button.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VerifyOtpFieldData implements Serializable {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "confirm")
    public String confirm;

    @JSONField(name = "otpTxtInput")
    public String otpTxtInput;

    @JSONField(name = "errorMessage")
    public String errorMessage;

    @JSONField(name = "pmntId")
    public String pmntId;

    /**
     * Primitive int, so it reads 0 when the key is absent. No unit is fixed here.
     */
    @JSONField(name = "countDown")
    public int countDown;

    @JSONField(name = "canRetry")
    public boolean canRetry;

    /**
     * Mapped from the capitalised JSON key "ConfirmButton".
     */
    @JSONField(name = "ConfirmButton")
    public ConfirmButton confirmButton;

    public static class ConfirmButton implements Serializable {

        @JSONField(name = "text")
        public String text;

        @JSONField(name = "style")
        public String style;

        @JSONField(name = "safeText")
        public String safeText;

        @JSONField(name = "safeIcon")
        public String safeIcon;
    }
}
