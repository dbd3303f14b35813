/*
 * Carries the data for a card verification form, parsed from JSON by fastjson. It holds hint and
 * title texts, the flags for which of card number, expiry date, CVV and CPF need checking, regex
 * rules with messages for each of those fields, tokens and key strings, and how the confirm button
 * looks. Each needVerify flag pairs with a ValidateData field for the same input, and the nested
 * types hold the rules and the button.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.global.payment.sdk.pojo.TextInputFieldData;

import java.io.Serializable;
import java.util.List;

/**
 * 验证银行卡字段结构体
 */

public class VerifyCardFieldData implements Serializable {

    @JSONField(name = "tokenServerUrl")
    public String tokenServerUrl;

    /**
     * Mapped from the exact key "isAgh". Like every boolean field here, it stays false when the
     * key is absent.
     */
    @JSONField(name = "isAgh")
    public boolean isAgh;

    @JSONField(name = "cardNoHint")
    public String cardNoHint;

    @JSONField(name = "expiredDateHint")
    public String expiredDateHint;

    @JSONField(name = "cvvHint")
    public String cvvHint;

    @JSONField(name = "cpfHint")
    public String cpfHint;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "confirm")
    public String confirm;

    @JSONField(name = "cardBrand")
    public String cardBrand;

    @JSONField(name = "errorMessage")
    public String errorMessage;

    @JSONField(name = "rsaPublicKey")
    public String rsaPublicKey;

    /**
     * The current and limit date parts arrive as strings, not numbers, exactly as sent in JSON.
     */
    @JSONField(name = "currentMonth")
    public String currentMonth;

    @JSONField(name = "currentYear")
    public String currentYear;

    @JSONField(name = "limitYear")
    public String limitYear;

    /**
     * These four flags are primitive and default to false when the key is absent.
     */
    @JSONField(name = "needVerifyCardNo")
    public boolean needVerifyCardNo;

    @JSONField(name = "needVerifyExpiredDate")
    public boolean needVerifyExpiredDate;

    @JSONField(name = "needVerifyCvv")
    public boolean needVerifyCvv;

    @JSONField(name = "needVerifyCpf")
    public boolean needVerifyCpf;

    @JSONField(name = "expiryMonth")
    public String expiryMonth;

    @JSONField(name = "expiryYear")
    public String expiryYear;

    @JSONField(name = "cpfTxtInput")
    public TextInputFieldData cpfTxtInput;

    @JSONField(name = "permToken")
    public String permToken;

    @JSONField(name = "tempToken")
    public String tempToken;

    /**
     * Each ValidateData holds a list of regex and message pairs for one input field.
     */
    @JSONField(name = "cardNoValidate")
    public ValidateData cardNoValidate;

    @JSONField(name = "cpfValidate")
    public ValidateData cpfValidate;

    @JSONField(name = "cvvValidate")
    public ValidateData cvvValidate;

    @JSONField(name = "expiredDateValidate")
    public ValidateData expiredDateValidate;

    /**
     * The annotation maps the capitalised JSON key "ConfirmButton" onto this lower-case field.
     */
    @JSONField(name = "ConfirmButton")
    public ConfirmButton confirmButton;

    @JSONField(name = "clientId")
    public String clientId;

    @JSONField(name = "customerId")
    public String customerId;

    /**
     * value is null if JSON omits it, so any loop over it needs a null check.
     */
    public static class ValidateData implements Serializable {

        @JSONField(name = "value")
        public List<ValidateItem> value;
    }

    /**
     * One rule: a regex pattern and the message paired with it.
     */
    public static class ValidateItem implements Serializable {

        @JSONField(name = "msg")
        public String msg;

        @JSONField(name = "regex")
        public String regex;
    }

    /**
     * Same fields as the ConfirmButton types in the OTP and password classes, but a separate
     * class, so the three cannot be assigned to one another.
     */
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
