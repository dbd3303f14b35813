/*
 * JSON model of the values handed to the PayPal SDK. It holds a description, an authorization
 * token and a TransactionInfo with currency, country and total price, and every field may be null.
 */
package com.alibaba.global.payment.paypal;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 调起 PayPal SDK 的时候，需要以下字段，SDK 内部会用到，
 */
public class PayPalSdkParameters implements Serializable {

    /**
     * 交易的一些信息
     */
    @Nullable
    @JSONField(name = "transactionInfo")
    public TransactionInfo transactionInfo;

    @Nullable
    @JSONField(name = "description")
    public String description;
    /**
     * PayPal 的认证 token 字段
     */
    @Nullable
    @JSONField(name = "authorizationToken")
    public String authorizationToken;

    /**
     * totalPrice is a String, so the amount keeps exactly the form it arrived in.
     */
    public static class TransactionInfo implements Serializable {
        /**
         * 交易的货币
         */
        @Nullable
        @JSONField(name = "currencyCode")
        public String currencyCode;
        /**
         * 交易的国家
         */
        @Nullable
        @JSONField(name = "countryCode")
        public String countryCode;
        /**
         * 交易金额
         */
        @Nullable
        @JSONField(name = "totalPrice")
        public String totalPrice;

    }
}
