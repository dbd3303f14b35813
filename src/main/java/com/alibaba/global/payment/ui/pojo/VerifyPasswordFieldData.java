/*
 * Holds the data for a password entry form, parsed by fastjson. It carries texts, a payment id, a
 * salt, a keyboard type, an RSA public key, an error message and the confirm button, each mapped
 * to the JSON key of the same name.
 */
package com.alibaba.global.payment.ui.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 输入密码字段结构体
 */

public class VerifyPasswordFieldData implements Serializable {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "content")
    public String content;

    @JSONField(name = "pmntId")
    public String pmntId;

    /**
     * salt and rsaPublicKey are carried as plain strings, and this class does no hashing or
     * encryption itself.
     */
    @JSONField(name = "salt")
    public String salt;

    @JSONField(name = "keyboardType")
    public String keyboardType;

    @JSONField(name = "rsaPublicKey")
    public String rsaPublicKey;

    @JSONField(name = "errorMessage")
    public String errorMessage;

    /**
     * Mapped from the JSON key "ConfirmButton" with a capital C.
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
