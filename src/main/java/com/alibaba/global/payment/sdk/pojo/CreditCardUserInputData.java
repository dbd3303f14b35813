/*
 * Card details the user typed, sent as JSON under the annotated keys. The cpf value is never
 * written to or read from JSON, so it lives only in memory.
 */
package com.alibaba.global.payment.sdk.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CreditCardUserInputData implements Serializable {

    @JSONField(name = "billingAddress")
    public BillingAddressUserInputData billingAddress;
    @JSONField(name = "cardNo")
    public String cardNo;
    @JSONField(name = "cardType")
    public String cardType;
    @JSONField(name = "cardBrand")
    public String cardBrand;
    @JSONField(name = "cvv2")
    public String cvv2;
    /**
     * Expiry month and year are strings, so their format is whatever the caller sets.
     */
    @JSONField(name = "expiryMonth")
    public String expiryMonth;
    @JSONField(name = "expiryYear")
    public String expiryYear;
    @JSONField(name = "firstName")
    public String firstName;
    @JSONField(name = "lastName")
    public String lastName;
    /**
     * 巴西支付使用的 cpf，不参与序列化
     */
    @JSONField(deserialize = false, serialize = false)
    public String cpf;
    /**
     * 如果已保存临时卡，那么传入已保存临时卡
     */
    @JSONField(name = "persistentCardToken")
    public String persistentCardToken;
}
